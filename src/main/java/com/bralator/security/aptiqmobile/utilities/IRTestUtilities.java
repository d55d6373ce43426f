package com.bralator.security.aptiqmobile.utilities;

/**
 * Declares no members, so it offers nothing to call.
 */
public class IRTestUtilities
{
}
