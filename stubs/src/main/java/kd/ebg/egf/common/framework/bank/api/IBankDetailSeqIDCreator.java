// Stand-in for the EBG gateway platform (not the real one): a bank's detail sequence ID maker.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
