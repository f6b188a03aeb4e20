/*
 * Checked exception that wraps the Throwable that caused it and exposes a public reason field,
 * which the constructor leaves null until a caller assigns it.
 */
package com.lanbeto.platform.discovery;

/**
 * IDL exception of the service discoverer.
 * <p>
 * The IDL version of this class is discovery::DiscoveryException.
 *
 * @see com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException
 */
public class DiscoveryException
    extends java.lang.Exception
{
    /**
     * The reason for the exception.
     */
    public String reason;

    /**
     * Creates a new IDL discovery exception.
     *
     * @param cause the exception that caused this one.
     */
    public DiscoveryException(Throwable cause)
    {
        super(cause);
    }
}
