// Stand-in for the EBG gateway platform (not the real one): a bank's meta data. Host: init() sets the bank up and makes
// it findable by its version ID; getBizImpls(type) gives its registered services of a type.
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public abstract class FBEMetaDataTemplate {
    private static final Map<String, FBEMetaDataTemplate> BANKS = new ConcurrentHashMap<>();
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    public abstract void baseConfigInit();

    public abstract void metaDataInit();

    public abstract boolean showAchieveWay();

    public abstract List<BankLoginConfig> getBankLoginReceiptBaseConfig();

    public abstract List<BankLoginConfig> getBankLoginExtraConfig();

    public abstract List<Class<? extends IBankService>> getBizImplClasses();

    public abstract List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    public abstract List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    public abstract BankPropertyConfig getPropertyConfig();

    public void init() {
        baseConfigInit();
        metaDataInit();
        BANKS.put(bankVersionID, this);
    }

    public static FBEMetaDataTemplate getBank(String bankVersionID) {
        return BANKS.get(bankVersionID);
    }

    public <T> List<T> getBizImpls(Class<T> type) {
        List<T> impls = new ArrayList<>();
        for (Class<? extends IBankService> bizClass : getBizImplClasses()) {
            if (type.isAssignableFrom(bizClass)) {
                impls.add(type.cast(SpringContextUtil.newInstance(bizClass)));
            }
        }
        return impls;
    }

    public void setExchangeProtocol(String exchangeProtocol) {
        this.exchangeProtocol = exchangeProtocol;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }
}
