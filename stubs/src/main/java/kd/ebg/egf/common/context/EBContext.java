// Stand-in for the EBG gateway platform (not the real one): the current request's bank login, bank version and running params.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class EBContext {
    private static final EBContext CONTEXT = new EBContext();
    private final Map<String, String> runningParams = new HashMap<>();
    private String bankLoginID;
    private String bankVersionID;

    public static EBContext getContext() {
        return CONTEXT;
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }
}
