package com.engine.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server (a game's server is not rebuilt): a small HTTP server on the
 * loopback address, on a free port, serving Const's two paths, /gcm (a game's GCM sender id) and
 * /publickey (a game's billing public key), as plain text for a GET with ?gameid=N. It answers
 * only the games that the run gave it, and 404 for any other id. Starting it points Const at it
 * through the system property playus.server, so it must start before Const is first used.
 */
public class CGameServer
{
	private static HttpServer ms_Server;
	private static final Map<String, String> ms_mapSenderIds = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> ms_mapPublicKeys = new ConcurrentHashMap<String, String>();

	public static synchronized void AddGame(int nGameId, String strSenderId, String strPublicKey) throws IOException
	{
		if (ms_Server == null)
		{
			ms_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			ms_Server.createContext("/gcm", exchange -> Answer(exchange, ms_mapSenderIds));
			ms_Server.createContext("/publickey", exchange -> Answer(exchange, ms_mapPublicKeys));
			ms_Server.start();
			System.setProperty("playus.server", "http://127.0.0.1:" + ms_Server.getAddress().getPort());
		}
		ms_mapSenderIds.put(String.valueOf(nGameId), strSenderId);
		ms_mapPublicKeys.put(String.valueOf(nGameId), strPublicKey);
	}

	private static void Answer(HttpExchange exchange, Map<String, String> mapValues) throws IOException
	{
		String strQuery = exchange.getRequestURI().getQuery();
		String strValue = strQuery != null && strQuery.startsWith("gameid=") ? mapValues.get(strQuery.substring(7)) : null;
		byte[] body = (strValue != null ? strValue : "unknown game").getBytes(StandardCharsets.UTF_8);

		exchange.sendResponseHeaders(strValue != null ? 200 : 404, body.length);
		try (OutputStream os = exchange.getResponseBody())
		{
			os.write(body);
		}
	}
}
