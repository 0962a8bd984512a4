// Stand-in for the EBG gateway platform (not the real one): the platform's own receipt file service, which banks list.
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class FileReceiptImpl implements IBankService {
}
