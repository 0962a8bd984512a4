// Stand-in for the EBG gateway platform (not the real one): fills a settings class from a bank login's values: each
// @EBConfigMark field gets the value of the mark's name, else its default value.
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Map;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public <T> T buildConfig(Class<T> configClass, String bankLoginID) {
        Map<String, String> values = BankLoginConfigUtil.getBankLoginValues(bankLoginID);
        T config = SpringContextUtil.newInstance(configClass);
        try {
            for (Field field : configClass.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark != null) {
                    field.setAccessible(true);
                    field.set(config, values.getOrDefault(mark.name(), mark.defaultValue()));
                }
            }
        } catch (IllegalAccessException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        return config;
    }
}
