/*
 * Holds a name, a completed flag and a count of completed steps.
 */
package com.quaravik.wwlibandroid;

class GooglePlayAchi
{
	   String  m_name;
	   boolean m_completed;
	   int 	   m_stepsComplete;
}
