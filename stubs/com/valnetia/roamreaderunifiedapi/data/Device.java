/*
 * Stand-in for the RP750x reader SDK's Device, which no registry serves: the reader that
 * PreferredDevice keeps, serializable as the SDK's is. This library calls none of its members.
 */
package com.valnetia.roamreaderunifiedapi.data;

import java.io.Serializable;

public class Device implements Serializable
{
}
