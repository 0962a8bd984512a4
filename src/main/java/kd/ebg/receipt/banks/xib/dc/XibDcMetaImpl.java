/*
 * Describes this bank version to the receipt platform. The base settings and the bank-name entries
 * are filled in by the init hooks. The login settings a user fills in are returned as lists of
 * BankLoginConfig: a today-receipt switch and a connection group. The service classes the
 * framework dispatches to are listed in getBizImplClasses. The version ID comes from
 * XibDcConstant.VERSION_ID, the same ID that BankBusinessConfig and BankReceiptDownloadImpl use,
 * so all of them stay tied to one version.
 */
package kd.ebg.receipt.banks.xib.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.api.DownloadFileImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class XibDcMetaImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Login config key for the customer number; the same literal names the required field in
     * XibDcCommConfig, so change both together.
     */
    public static final String CUST_Id = "Cust_Id";
    private static final String BANK_VERSION_ID = XibDcConstant.VERSION_ID;

    @Override
    public void baseConfigInit() {
        // These defaults match the read-only "exchangeProtocol" and "charset" entries and the
        // "timeout" default of "3" in getBankLoginExtraConfig.
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet(XibDcConstant.ENCODING);
    }

    @Override
    public void metaDataInit() {
        // The bank name, the description and the single key name all load the same resource key,
        // XibDcMetaImpl_0, so they always show the same localized text.
        setBankName(ResManager.loadKDString("厦门国际银行",
                "XibDcMetaImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]));
        setBankVersionID(BANK_VERSION_ID);
        setBankShortName("XIB");
        setBankVersionName(ResManager.loadKDString("厦门国际银行直联版",
                "XibDcMetaImpl_1", "ebg-receipt-banks-xib-dc", new Object[0]));
        setDescription(ResManager.loadKDString("厦门国际银行",
                "XibDcMetaImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]));
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("厦门国际银行",
                "XibDcMetaImpl_0", "ebg-receipt-banks-xib-dc", new Object[0])));
    }

    @Override
    public boolean showAchieveWay() {
        // Returning false keeps the achieve-way choice hidden for this bank.
        return false;
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // Adds one yes/no switch under the key "is_support_today_receipt". The display options map
        // in order to the stored values "true" and "false", and the default is "false". Its help
        // text says that when it is on, receipts for the current day are created automatically.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig("is_support_today_receipt",
                new MultiLangEnumBridge("是否支持当日回单",
                        "XibDcMetaImpl_2", "ebg-receipt-banks-xib-dc"),
                new MultiLangEnumBridge("1.如果支持，则会自动创建当日回单",
                        "XibDcMetaImpl_3", "ebg-receipt-banks-xib-dc"),
                Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME),
                Lists.newArrayList("true", "false"),
                "false", false, false, false));
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Connection settings, in this order: IP and port, customer number, then fixed protocol,
        // timeout, charset and signing entries. The port entry is converted to an integer port,
        // and the timeout to an integer with default "3". Protocol, charset, sign protocol and
        // sign port ("4437") are read-only, so users see these values but cannot edit them.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("ip",
                        ResManager.loadKDString("前置机服务器的IP地址",
                                "XibDcMetaImpl_4", "ebg-receipt-banks-xib-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig("exchangePort",
                        ResManager.loadKDString("安全HTTP服务端口号",
                                "XibDcMetaImpl_5", "ebg-receipt-banks-xib-dc", new Object[0]))
                        .set2IntegerPort(),
                BankLoginConfigUtil.getBankLoginConfig(CUST_Id,
                        ResManager.loadKDString("客户号(标识企业身份，与网银的客户号一致)",
                                "XibDcMetaImpl_6", "ebg-receipt-banks-xib-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol",
                        ResManager.loadKDString("通讯协议",
                                "XibDcMetaImpl_7", "ebg-receipt-banks-xib-dc", new Object[0]), "http").set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("timeout",
                        ResManager.loadKDString("超时设置",
                                "XibDcMetaImpl_8", "ebg-receipt-banks-xib-dc", new Object[0]), "3").set2Integer(),
                BankLoginConfigUtil.getBankLoginConfig("charset",
                        ResManager.loadKDString("字符集",
                                "XibDcMetaImpl_9", "ebg-receipt-banks-xib-dc", new Object[0]), XibDcConstant.ENCODING).set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("signProtocol",
                        ResManager.loadKDString("签名协议",
                                "XibDcMetaImpl_10", "ebg-receipt-banks-xib-dc", new Object[0]), "http").set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("signPort",
                        ResManager.loadKDString("签名服务端口号,通常是4437",
                                "XibDcMetaImpl_11", "ebg-receipt-banks-xib-dc", new Object[0]), "4437").set2ReadOnly()
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The download task handler, BankReceiptDownloadImpl, is registered here together with the
        // list-fetch, file-download and file-receipt services.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class,
                DownloadFileImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No batch sequence-ID creators are registered for this version.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // No detail sequence-ID creators are registered either.
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is built on each call, and its item list is empty.
        return new BankBusinessConfig();
    }
}
