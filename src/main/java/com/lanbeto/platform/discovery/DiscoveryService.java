package com.lanbeto.platform.discovery;

import com.lanbeto.platform.OutParameter;

/**
 * Provides the interface to the service discoverer.
 * <br>
 * The methods in this class delegate to the native discovery proxy.
 */
public class DiscoveryService
{
    /** Constant for service discovery not running.  Used in throwing <code>DiscoveryException</code>. */
    public static final String DISCOVERY_SERVICE_NOT_RUNNING = "discovery service is not running";
    /** Constant for service discovery already running.  Used in throwing <code>DiscoveryException</code>. */
    public static final String DISCOVERY_SERVICE_ALREADY_RUNNING = "discovery service is already running";
    /** Constant for service not found. */
    public static final String SERVICE_NOT_FOUND = "failed to find service ";

    /**
     * Service discovery exception.
     */
    public static class DiscoveryException
        extends java.lang.Exception
    {
        /**
         * Fixed so the serialized form of this exception stays the same when the class is
         * recompiled.
         */
        public static final long serialVersionUID = 1L;

        /**
         * Creates a new service discovery exception.
         */
        public DiscoveryException(String message)
        {
            super(message);
        }
    }

    /**
     * Registers a service discoverer.
     * 
     * @param bridge service discoverer to register.
     */
    public static void registerBridge(
        DiscoveryBridge bridge)
    {
        // A DiscoveryBridge is passed where Proxy expects its superclass IdlOSBridge. Every
        // discoverer registered through here therefore carries the exception translation of
        // DiscoveryBridge.
        Proxy.registerBridge(bridge);
    }

    /**
     * Unregisters a service discoverer.
     * 
     * @param bridge service discoverer to unregister.
     */
    public static void unregisterBridge(
        DiscoveryBridge bridge)
    {
        Proxy.unregisterBridge(bridge);
    }

    /**
     * Starts the discovery service.
     * 
     * @throws DiscoveryException if the discovery service is already running or fails to start.
     */
    public static void start()
        throws DiscoveryException
    {
        // Starting twice is reported with DISCOVERY_SERVICE_ALREADY_RUNNING and never reaches the
        // native start.
        if (Proxy.isRunning())
            throw new DiscoveryException(DISCOVERY_SERVICE_ALREADY_RUNNING);
        try
        {
            Proxy.start();
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            // Only the reason text is carried over. The native exception is not attached, so its
            // stack trace does not reach the caller.
            throw new DiscoveryException(e.reason);
        }
    }

    /**
     * This method is invoked when the discovery service is stopping.
     */
    public static void stopping()
    {
        // This call has no running check and no exception translation. The native notification is
        // always invoked.
        Proxy.stopping();
    }

    /**
     * Gets information for a service.
     * 
     * @param name name of the service to get.
     * @param serviceType the type of the returned service.
     * @param serviceAddress the address of the service.
     * @return true if the service was found, else false.
     */
    public static boolean getService(
        String name,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws DiscoveryException
    {
        // When the service is down, this throws DISCOVERY_SERVICE_NOT_RUNNING before reaching the
        // native proxy. getService, getServiceProperties, setServiceProperty,
        // removeServiceProperty and addService all begin this way.
        checkRunning();
        try
        {
            return Proxy.getService(name, serviceType, serviceAddress);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }

    /**
     * Gets properties for a service.
     * 
     * @param name name of the service to get properties for.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property value associated with the service.
     * @return true if the service was found, else false.
     */
    public static boolean getServiceProperties(
        String name,
        OutParameter<String[]> propertyNames,
        OutParameter<String[]> propertyValues)
        throws DiscoveryException
    {
        checkRunning();
        try
        {
            return Proxy.getServiceProperties(name, propertyNames, propertyValues);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }
    
    /**
     * Sets a service property.
     * 
     * @param name name of the service to set properties for.
     * @param propertyName the property name associated with the service.
     * @param propertyValue the property value associated with the service.
     */
    public static void setServiceProperty(
        String name,
        String propertyName,
        String propertyValue)
        throws DiscoveryException
    {
        checkRunning();
        try
        {
            Proxy.setServiceProperty(name, propertyName, propertyValue);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }
    
    /**
     * Removes a service property.
     * 
     * @param name name of the service to remove the property from.
     * @param propertyName the property name associated with the service.
     */
    public static void removeServiceProperty(
        String name,
        String propertyName)
        throws DiscoveryException
    {
        checkRunning();
        try
        {
            Proxy.removeServiceProperty(name, propertyName);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }
    
    /**
     * Starts advertising a service of the given type.
     *  
     * @param name name to associate with the service 
     * @param type the service type.
     * @param address the address of the service.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property values associated with the service.
     */
    public static void addService(
        String name, 
        String type, 
        String address, 
        String[] propertyNames,
        String[] propertyValues)
        throws DiscoveryException
    {
        checkRunning();
        try
        {
            Proxy.addService(name, type, address, propertyNames, propertyValues);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }

    /**
     * Stops advertising a service with the given name.
     * Does nothing if the discovery service is not running.
     *  
     * @param name name of the service to stop advertising.
     */
    public static void removeService(String name)
        throws DiscoveryException
    {
        // Unlike the other service calls, removing a service while discovery is stopped is a
        // silent no-op rather than an error. That makes this call usable whatever the running
        // state.
        if (!Proxy.isRunning())
            return;
        
        try
        {
            Proxy.removeService(name);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }
    
    /**
     * Creates a white box client.
     *  
     * @return the client reference
     * @see #whiteBoxDeleteClient(String)
     */
    public static String whiteBoxCreateClient()
        throws DiscoveryException
    {
        // The white box calls skip the running check and go straight to the native proxy.
        try
        {
            return Proxy.createClient();
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }    
    
    /**
     * Deletes a white box client.
     *  
     * @param clientReference the client reference
     * @see #whiteBoxCreateClient()
     */
    public static void whiteBoxDeleteClient(String clientReference)
    {
        // No exception is declared here, matching the native deleteClient(), so there is nothing
        // to translate.
        Proxy.deleteClient(clientReference);
    }

    /**
     * White box method that discovers a service.
     * 
     * @param clientReference the client reference.
     * @param timeoutMilliseconds amount of time in milliseconds to wait for a service to be discovered.
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param serviceName name of found service
     * @param serviceType the type of the returned service.
     * @param serviceAddress the address of the service.
     * @return true if a service was found, else false
     */
    public static boolean whiteBoxDiscoverService(
        String clientReference,
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String> serviceName,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws DiscoveryException
    {
        try
        {
            // clientReference selects a client from whiteBoxCreateClient(). The timeout and out
            // parameters are forwarded unchanged.
            return Proxy.discoverService(
                clientReference,
                timeoutMilliseconds,
                filterNames,
                filterValues,
                serviceName,
                serviceType,
                serviceAddress);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }

    /**
     * White box method that discovers services.
     * 
     * @param clientReference the client reference.
     * @param timeoutMilliseconds amount of time in milliseconds to wait for services to be discovered.
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param serviceNames names of found services
     * @param serviceTypes the type of each returned service.
     * @param serviceAddresses the addresses of the services.
     * @return true if services were found, else false
     */
    public static boolean whiteBoxDiscoverServices(
        String clientReference,
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String[]> serviceNames,
        OutParameter<String[]> serviceTypes,
        OutParameter<String[]> serviceAddresses)
        throws DiscoveryException
    {
        try
        {
            return Proxy.discoverServices(
                clientReference,
                timeoutMilliseconds,
                filterNames,
                filterValues,
                serviceNames,
                serviceTypes,
                serviceAddresses);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }

    /**
     * White box method that discovers a service property.
     * 
     * @param clientReference the client reference.
     * @param timeoutMilliseconds amount of time in milliseconds to wait for a service to be discovered
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param propertyName name of the service property to discover
     * @param propertyValue value for the discovered service property
     * @return true if a service property was found, else false
     */
    public static boolean whiteBoxDiscoverProperty(
        String clientReference,
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        String propertyName, 
        OutParameter<String> propertyValue)
        throws DiscoveryException
    {
        try
        {
            return Proxy.discoverProperty(
                clientReference,
                timeoutMilliseconds,
                filterNames,
                filterValues,
                propertyName,
                propertyValue);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryException e)
        {
            throw new DiscoveryException(e.reason);
        }
    }

    /**
     * Checks that the discovery service is running.
     * 
     * @throws DiscoveryException if the discovery service is not running. 
     */
    private static void checkRunning()
        throws DiscoveryException
    {
        // The constant becomes the message callers see in the thrown exception.
        if (!Proxy.isRunning())
            throw new DiscoveryException(DISCOVERY_SERVICE_NOT_RUNNING);
    }
}
