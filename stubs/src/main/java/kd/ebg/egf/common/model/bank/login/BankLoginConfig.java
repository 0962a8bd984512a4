// Stand-in for the EBG gateway platform (not the real one): one bank login setting a bank asks for.
package kd.ebg.egf.common.model.bank.login;

public class BankLoginConfig {
    private final String key;
    private final String name;
    private final String defaultValue;

    public BankLoginConfig(String key, String name, String defaultValue) {
        this.key = key;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public BankLoginConfig set2IntegerPort() {
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        return this;
    }

    public BankLoginConfig set2Integer() {
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
