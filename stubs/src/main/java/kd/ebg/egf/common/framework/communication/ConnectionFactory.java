// Stand-in for the EBG gateway platform (not the real one): makes HTTP connections to the bank and to its sign service
// from the current bank login's settings; a running param exchangeProtocol overrides the setting.
package kd.ebg.egf.common.framework.communication;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;

public class ConnectionFactory {
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();
    private String exchangeProtocol;
    private String ip;
    private String exchangePort;
    private String signProtocol;
    private String signPort;
    private String uri = "";

    public static ConnectionFactory getInstanceAutoInit() {
        EBContext context = EBContext.getContext();
        Map<String, String> values = BankLoginConfigUtil.getBankLoginValues(context.getBankLoginID());
        ConnectionFactory factory = new ConnectionFactory();
        factory.exchangeProtocol = context.getRunningParams().getOrDefault("exchangeProtocol", values.get("exchangeProtocol"));
        factory.ip = values.get("ip");
        factory.exchangePort = values.get("exchangePort");
        factory.signProtocol = values.get("signProtocol");
        factory.signPort = values.get("signPort");
        return factory;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public IConnection createConnection() {
        return new IConnection(ip.contains("://") ? ip : exchangeProtocol + "://" + ip + ":" + exchangePort + uri, httpHeaders);
    }

    public IConnection createSignConnection() {
        return new IConnection(signProtocol + "://" + ip + ":" + signPort, httpHeaders);
    }
}
