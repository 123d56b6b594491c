/*
 * Makes referral codes from 50 secure random bits, written as upper-case base-32 text.
 */
package com.gardanex.masterdoctor.refer;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CodeGenerator
{
	
	private static SecureRandom random = new SecureRandom();
	
	public static String randomCode()
	{
		return new BigInteger(50, random).toString(32).toUpperCase();
	}

}
