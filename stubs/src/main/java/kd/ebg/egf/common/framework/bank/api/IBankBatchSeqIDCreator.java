// Stand-in for the EBG gateway platform (not the real one): a bank's batch sequence ID maker.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
