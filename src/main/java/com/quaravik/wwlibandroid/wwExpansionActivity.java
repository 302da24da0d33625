package com.quaravik.wwlibandroid;

/**
 * The wwActivity that the apps extend. It keeps the Google Play services clients that the game
 * asks for.
 */
public class wwExpansionActivity extends wwActivity
{
	// Bit mask of the Google Play services clients asked for; 0 until EnableGooglePlayServices runs.
	protected int m_googlePlayServicesClients = 0;

	public void EnableGooglePlayServices(int clients) {
		m_googlePlayServicesClients = clients;
		wwUtil.Trace("wwExpansionActivity::EnableGooglePlayServices - clients: " + clients);
	}
}
