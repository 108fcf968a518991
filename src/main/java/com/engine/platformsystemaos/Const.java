package com.engine.platformsystemaos;

/**
 * The game server's addresses; both answer plain text for a GET with ?gameid=N. The base address
 * is http://localhost:8080 unless the system property playus.server names another.
 */
public class Const
{
	/**
	 * Read once, when Const is first used, so the property must be set before that.
	 */
	public static final String SERVER_URL		= System.getProperty( "playus.server", "http://localhost:8080" );
	// 게임의 GCM sender id
	public static final String GCM_URL			= SERVER_URL + "/gcm";
	// 게임의 결제 public key
	public static final String PUBLICKEY_URL	= SERVER_URL + "/publickey";
}
