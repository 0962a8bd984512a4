// Stand-in for the EBG gateway platform (not the real one): a bank's business service.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
