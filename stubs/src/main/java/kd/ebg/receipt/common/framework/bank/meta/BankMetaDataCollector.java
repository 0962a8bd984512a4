// Stand-in for the EBG gateway platform (not the real one): marks a bank's meta data.
package kd.ebg.receipt.common.framework.bank.meta;

public interface BankMetaDataCollector {
}
