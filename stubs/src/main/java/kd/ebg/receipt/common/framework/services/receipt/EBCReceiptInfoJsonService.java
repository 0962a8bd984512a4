// Stand-in for the EBG gateway platform (not the real one): the receipt info service (nothing here calls it).
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
