/*
 * Stand-in for the WebView plugin's pigeon message handler of one SslCertificate call. The message
 * is [identifier of the certificate in the registrar's map]; index picks the call as
 * WidgetUtils.setupCertificateChannels numbers them. Names travel as their DName strings, dates as
 * milliseconds since the epoch and the X509 certificate as its encoded bytes (null when absent).
 * The reply is [result], or [code, message, details] when the call throws.
 */
package unnamed;

import android.net.http.SslCertificate;

import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class SslCertificateMessageHandler implements BasicMessageChannel.MessageHandler {
	public final PigeonApi api;
	public final int index;

	public SslCertificateMessageHandler(PigeonApi api, int index) {
		this.api = api;
		this.index = index;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply reply) {
		Object result = null;
		try {
			SslCertificate certificate = (SslCertificate) api.pigeonRegistrar.get(((List<?>) message).get(0));
			switch (index) {
			case 0:
				result = certificate.getIssuedBy().getDName();
				break;
			case 1:
				result = certificate.getIssuedTo().getDName();
				break;
			case 2:
				result = millis(certificate.getValidNotAfterDate());
				break;
			case 3:
				result = millis(certificate.getValidNotBeforeDate());
				break;
			case 4:
				X509Certificate x509 = certificate.getX509Certificate();
				result = x509 == null ? null : x509.getEncoded();
				break;
			}
		} catch (Throwable error) {
			reply.reply(ErrorHandler.wrapError(error));
			return;
		}
		reply.reply(Collections.singletonList(result));
	}

	private static Long millis(Date date) {
		return date == null ? null : date.getTime();
	}
}
