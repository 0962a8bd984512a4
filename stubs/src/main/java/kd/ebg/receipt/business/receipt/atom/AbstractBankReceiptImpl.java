// Stand-in for the EBG gateway platform (not the real one): one HTTP exchange with the bank: pack, send, receive, parse.
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    public abstract String pack(BankReceiptRequest request);

    public abstract Object parse(BankReceiptRequest request, String response);

    public String recv(InputStream in) {
        try {
            return IOUtils.readFully(in);
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public void configFactory(ConnectionFactory factory) {
    }

    @Override
    public Object doBiz(BankReceiptRequest request) {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        configFactory(factory);
        String packed = pack(request);
        try {
            IConnection connection = factory.createConnection();
            connection.openConnection();
            if (!EBGStringUtils.isEmpty(packed)) {
                try (OutputStream out = connection.getOutputStream()) {
                    IOUtils.sendFully(out, packed);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return parse(request, recv(in));
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
