/*
 * Holds the bank business settings for this bank version. They are bound through EBConfigMark by
 * the names "Cust_Id" and "charset", and both fields are required.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

// 业务的公共配置
@EBConfigMarkType(configType = ConfigType.BANKBUSINESS, bankVersionID = XibDcConstant.VERSION_ID)
public class XibDcCommConfig {
    /**
     * The name matches XibDcMetaImpl.CUST_Id, so the customer number set on the login page and
     * this field use the same key.
     */
    @EBConfigMark(name = "Cust_Id",
            configName = "",
            dataType = ConfigDataType.TEXT,
            desc = "",
            returnTip = "",
            required = true)
    private String custId;

    /**
     * The default is the same XibDcConstant.ENCODING that XibDcMetaImpl sets as the read-only
     * charset.
     */
    @EBConfigMark(name = "charset",
            configName = "",
            dataType = ConfigDataType.TEXT,
            desc = "",
            defaultValue = XibDcConstant.ENCODING,
            required = true)
    private String charset;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
