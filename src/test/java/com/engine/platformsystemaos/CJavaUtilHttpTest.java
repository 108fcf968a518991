/*
 * Checks CJavaUtil's HTTP helpers against a local server that echoes each request's raw path, then
 * checks them again once the server is stopped.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

public class CJavaUtilHttpTest
{
	@Test
	public void PagesAndDownloads() throws Exception
	{
		// Answers every request with its raw path.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getRawPath().getBytes("utf8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The port the server was bound to; port 0 lets the system pick a free one.
		String strBase = "http://127.0.0.1:" + server.getAddress().getPort();
		File file = File.createTempFile("download", ".bin");
		try
		{
			assertEquals("/news/today", CJavaUtil.HttpUrl(strBase + "/news/today", false));
			assertTrue(CJavaUtil.UrlDownload(strBase + "/my file.bin", file.getPath()));
			// The space was sent percent-encoded, and the response body was written to the file.
			assertEquals("/my%20file.bin", Files.readString(file.toPath()));
			// A string that is not a URL makes the download fail.
			assertFalse(CJavaUtil.UrlDownload("no url", file.getPath()));
		}
		finally
		{
			server.stop(0);
		}
		// With the server stopped, HttpUrl yields an empty string and the download fails.
		assertEquals("", CJavaUtil.HttpUrl(strBase + "/news/today", false));
		assertFalse(CJavaUtil.UrlDownload(strBase + "/my file.bin", file.getPath()));
	}
}
