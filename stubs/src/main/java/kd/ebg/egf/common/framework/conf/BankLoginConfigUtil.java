// Stand-in for the EBG gateway platform (not the real one): makes bank login settings, and keeps each bank login's values
// in one store keyed by bank login ID (host: filled by the start).
package kd.ebg.egf.common.framework.conf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    private static final Map<String, Map<String, String>> BANK_LOGIN_VALUES = new ConcurrentHashMap<>();

    public static BankLoginConfig getBankLoginConfig(String key, String name) {
        return getBankLoginConfig(key, name, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return new BankLoginConfig(key, name, defaultValue);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            List<MultiLangEnumBridge> optionNames, List<String> optionValues, String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, name.loadKDString(), defaultValue);
    }

    public static void setBankLoginValues(String bankLoginID, Map<String, String> values) {
        BANK_LOGIN_VALUES.put(bankLoginID, values);
    }

    public static Map<String, String> getBankLoginValues(String bankLoginID) {
        return BANK_LOGIN_VALUES.get(bankLoginID);
    }
}
