// Stand-in for the EBG gateway platform (not the real one): the base of a bank's receipt task handlers.
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
