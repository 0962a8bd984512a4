/*
 * Reports this bank version's ID to the property framework and declares no bank-specific property
 * items, so the framework sees an empty item list.
 */
package kd.ebg.receipt.banks.xib.dc;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        return XibDcConstant.VERSION_ID;
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // A fresh, empty list is returned on each call.
        return new ArrayList<>(16);
    }
}
