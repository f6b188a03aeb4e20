package com.lanbeto.platform.discovery;

import com.lanbeto.platform.OutParameter;

/**
 * This class is the JNI proxy to the native IDL bridge for the service discoverer.
 * Its IDL type is discovery::Proxy.
 */
final class Proxy
{
    /**
     * Holds the IDL type name discovery::Proxy, the same name given in the class comment.
     */
    private static final String _RuntimeType = "discovery::Proxy";

    /**
     * The constructor is private, so no instance is ever created. Every member is a static native
     * call, and the class is final and package-private, so only code in this package can call it.
     * Unlike the bridge methods, the white box discover methods take a clientReference obtained
     * from createClient(), which pairs with deleteClient().
     */
    private Proxy()
    {
    }

    /**
     * Starts the discovery service.
     */
    static final native void start()
        throws com.lanbeto.platform.discovery.DiscoveryException;
    
    /**
     * This method is invoked when the discovery service is stopping.
     */
    static final native void stopping();
    
    /**
     * Registers an IDL bridge with the proxy.
     * 
     * @param bridge IDL bridge to register.
     */
    static final native void registerBridge(IdlOSBridge bridge);

    /**
     * Unregisters an IDL bridge from the proxy.
     * 
     * @param bridge IDL bridge to unregister.
     */
    static final native void unregisterBridge(IdlOSBridge bridge);

    /**
     * Gets information for a service.
     * 
     * @param name name of the service to get.
     * @param serviceType the type of the returned service.
     * @param serviceAddress the address of the service.
     * @return true if the service was found, else false.
     */
    static final native boolean getService(
        String name,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws com.lanbeto.platform.discovery.DiscoveryException;
    
    /**
     * Gets properties for a service.
     * 
     * @param name name of the service to get properties for.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property value associated with the service.
     * @return true if the service was found, else false.
     */
    static final native boolean getServiceProperties(
        String name,
        OutParameter<String[]> propertyNames,
        OutParameter<String[]> propertyValues)
        throws com.lanbeto.platform.discovery.DiscoveryException;
    
    /**
     * Sets a service property.
     * 
     * @param name name of the service to set properties for.
     * @param propertyName the property name associated with the service.
     * @param propertyValue the property value associated with the service.
     */
    static final native void setServiceProperty(
        String name,
        String propertyName,
        String propertyValue)
        throws com.lanbeto.platform.discovery.DiscoveryException;

    /**
     * Removes a service property.
     * 
     * @param name name of the service to remove the property from.
     * @param propertyName the property name associated with the service.
     */
    static final native void removeServiceProperty(
        String name,
        String propertyName)
        throws com.lanbeto.platform.discovery.DiscoveryException;

    /**
     * Starts advertising a service of the given type.
     *  
     * @param name name to associate with the service 
     * @param type the service type.
     * @param address the address of the service.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property values associated with the service.
     */
    static final native void addService(
        String name, 
        String type, 
        String address,
        String[] propertyNames,
        String[] propertyValues)
        throws com.lanbeto.platform.discovery.DiscoveryException;

    /**
     * Stops advertising a service with the given name.
     *  
     * @param name name of the service to stop advertising.
     */
    static final native void removeService(String name)
        throws com.lanbeto.platform.discovery.DiscoveryException;

    /**
     * Checks if discovery service is running.
     * 
     * @return true if running, else false
     */
    static final native boolean isRunning();

    /**
     * Creates a white box client.
     *  
     * @return the client reference
     * @see #deleteClient(String)
     */
    static final native String createClient()
        throws com.lanbeto.platform.discovery.DiscoveryException;

    /**
     * Deletes a white box client.
     *  
     * @param clientReference the client reference
     * @see #createClient()
     */
    static final native void deleteClient(String clientReference);

    /**
     * White box method that discovers a service.
     * 
     * @param clientReference the client reference.
     * @param timeoutMilliseconds amount of time in milliseconds to wait for a service to be discovered
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param serviceName name of found service
     * @param serviceType the type of the returned service.
     * @param serviceAddress the address of the service.
     * @return true if service was found, else false.
     */
    static final native boolean discoverService(
        String clientReference,
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String> serviceName,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws com.lanbeto.platform.discovery.DiscoveryException;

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
    static final native boolean discoverServices(
        String clientReference,
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String[]> serviceNames,
        OutParameter<String[]> serviceTypes,
        OutParameter<String[]> serviceAddresses)
        throws com.lanbeto.platform.discovery.DiscoveryException;
    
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
    static final native boolean discoverProperty(
        String clientReference,
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        String propertyName, 
        OutParameter<String> propertyValue)
        throws com.lanbeto.platform.discovery.DiscoveryException;

    /**
     * Logs a message as debug.
     * 
     * @param message message to log.
     */
    static final native void logDebug(String message);
}
