/*
 * Stand-in for the activation (licence) server that manager.registration.Registrator calls with
 * SOAP (https://activation.example/LicenseManager/services/tfActivation). A licence server that
 * cannot be had: this one ALWAYS refuses. It reads the ActivationTFOM request and answers
 * retval "fail" with an error code: -1 for every activation request, -9 for anything else.
 * It speaks HTTPS with the key store it is given (see StandIns).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLContext;

public class ActivationServer {
    private final HttpsServer server;

    public ActivationServer(int port, SSLContext ssl) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/LicenseManager/services/tfActivation", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String request = new String(WebtopServer.readAll(ex.getRequestBody()), "UTF-8");
        String code = request.contains("ActivationTFOM>") ? "-1" : "-9";
        WebtopServer.reply(ex, 200, "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body><ActivationTFOMResponse><retval>fail</retval><errcd>" + code
                + "</errcd></ActivationTFOMResponse></soapenv:Body></soapenv:Envelope>");
    }
}
