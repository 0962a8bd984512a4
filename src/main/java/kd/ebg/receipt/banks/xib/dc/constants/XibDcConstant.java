/*
 * Holds the XIB_DC version identifier, a localized display name, and the separator and encoding
 * strings used by the receipt code.
 */
package kd.ebg.receipt.banks.xib.dc.constants;

import kd.bos.dataentity.resource.ResManager;

public interface XibDcConstant {
    String VERSION_ID = "XIB_DC";
    String VERSION_NAME = ResManager.loadKDString("厦门国际银行直联版", "XibDcConstant_0",
            "ebg-receipt-banks-xib-dc", new Object[0]);

    String SEPERATOR = "-";
    String ENCODING = "UTF-8";
}
