/*
 * STAND-IN: the credential web API server, which can't be had here. It serves the calls
 * APIUtilities makes on this machine (localhost): it checks the Basic user and password of
 * credentialtoken against its one account, issues a random session token, enrols the device
 * it is sent with a credential derived from user and UID, and answers the site's contact
 * details and PNG images for a valid token. A wrong password or token gets 401.
 */
package com.bralator.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CredentialServer {
	private static final String API = "/api/v1/credentialwebapi/";
	private final HttpServer server;
	private final String user;
	private final String password;
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** The UID each token enrolled. */
	public final Map<String, String> enrolled = new ConcurrentHashMap<String, String>();

	public CredentialServer(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(API, this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(API.length());
		String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (call.equals("credentialtoken")) {
			String given = auth.startsWith("Basic ")
					? new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8) : "";
			if (!given.equals(user + ":" + password)) {
				send(exchange, 401, "{\"Message\":\"Wrong user or password\"}".getBytes(), "application/json");
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, user);
			send(exchange, 200, ("{\"access_token\":\"" + token + "\",\"expires_in\":\"3600\"}").getBytes(), "application/json");
			return;
		}
		String token = auth.startsWith("Session ") ? auth.substring(8) : "";
		if (!tokens.containsKey(token)) {
			send(exchange, 401, "{\"Message\":\"Invalid session\"}".getBytes(), "application/json");
		} else if (call.equals("enrolldevice")) {
			Matcher uid = Pattern.compile("\"UID\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
			enrolled.put(token, uid.find() ? uid.group(1) : "");
			byte[] credential = new byte[64];
			byte[] seed = digest(user + ":" + enrolled.get(token));
			for (int i = 0; i < credential.length; i += seed.length) {
				System.arraycopy(seed, 0, credential, i, seed.length);
				seed = digest(Base64.getEncoder().encodeToString(seed));
			}
			String[] names = user.substring(user.indexOf('_') + 1).split("\\.");
			send(exchange, 200, ("{\"Mifare\":\"" + Base64.getEncoder().encodeToString(credential)
					+ "\",\"FirstName\":\"" + names[0] + "\",\"LastName\":\"" + names[names.length - 1] + "\"}").getBytes(),
					"application/json");
		} else if (call.equals("getsitecontactinfo")) {
			String domain = user.substring(0, Math.max(0, user.indexOf('_')));
			send(exchange, 200, ("{\"Name\":\"Security desk of " + domain + "\",\"Phone\":\"555-0100\",\"Email\":\"security@"
					+ domain + ".example\",\"AddressLine1\":\"1 Main Street\",\"AddressLine2\":\"\",\"AddressLine3\":\"\"}").getBytes(),
					"application/json");
		} else if (call.equals("DownloadPhoto") || call.equals("DownloadBanner")) {
			BufferedImage image = new BufferedImage(call.equals("DownloadBanner") ? 64 : 16, 16, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) {
					image.setRGB(x, y, new Color(digest(token)[0] & 0xff, 90, 160).getRGB());
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, 200, png.toByteArray(), "image/png");
		} else {
			send(exchange, 404, new byte[0], "text/plain");
		}
	}

	private static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		new CredentialServer(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Credential stub server on localhost:" + args[0]);
	}
}
