/*
 * Plain record of a name, rank, xp, match results, points and reliability.
 */
package com.quaravik.wwlibandroid;

class GooglePlayBoard
{
	String 	name;
    int 	rank;
    long    xp;
    int     played;
    int	    drawn;
    int 	won;
    int 	lost;
    int 	streak;
    long	pointsFor;
    long 	pointsAgainst;
    int     reliability;
}
