// Stand-in for the EBG gateway platform (not the real one): one request of a bank's receipt interface.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;

public interface IBankReceipt extends IBankService {
    Object doBiz(BankReceiptRequest request);
}
