/*
 * Builds the bank's meta object and calls init. It then checks that the bank template returns that
 * same instance for XIB_DC, along with the bank name, the login settings and their defaults, the
 * receipt base setting, the business classes and the property config.
 */
package kd.ebg.receipt.banks.xib.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.api.DownloadFileImpl;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;

import org.junit.Test;

public class XibDcMetaImplTest {

    @Test
    public void registersTheBankAsTheHostDoes() {
        XibDcMetaImpl meta = new XibDcMetaImpl();
        // init has to run before the template lookup, because assertSame on the next line checks
        // identity, not equality.
        meta.init();

        assertSame(meta, FBEMetaDataTemplate.getBank("XIB_DC"));
        assertEquals("厦门国际银行", meta.getBankName());
        List<String> settings = new ArrayList<>();
        for (BankLoginConfig config : meta.getBankLoginExtraConfig()) {
            settings.add(config.getKey() + "=" + config.getDefaultValue());
        }
        // The settings are compared as one joined string, so their order matters as well as each
        // key and default; a setting without a default prints as null.
        assertEquals("[ip=null, exchangePort=null, Cust_Id=null, exchangeProtocol=http, timeout=3, charset=UTF-8, "
                + "signProtocol=http, signPort=4437]", settings.toString());
        assertEquals("is_support_today_receipt", meta.getBankLoginReceiptBaseConfig().get(0).getKey());
        // containsAll only requires these three classes to be present; other classes may also be
        // listed.
        assertTrue(meta.getBizImplClasses().containsAll(Lists.newArrayList(
                BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class, DownloadFileImpl.class)));
        assertEquals("XIB_DC", meta.getPropertyConfig().getBankVersionID());
    }
}
