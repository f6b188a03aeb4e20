package com.lanbeto.platform.discovery;

import com.lanbeto.platform.OutParameter;
import com.lanbeto.platform.annotation.Managed;

/**
 * IDL bridge between the Java service discoverer and the IDL defined service
 * discoverer OS adapter IDL client interface.
 * <p>
 * Instances of this class are managed.
 * <p>
 * The IDL version of this class is
 * <code>discovery::IdlOSBridge</code>.
 * 
 * @see com.lanbeto.platform.discovery.DiscoveryBridge
 */ 
@Managed
abstract class IdlOSBridge
{
    /**
     * Holds the IDL type name discovery::IdlOSBridge, the same name given in the class comment.
     */
    private static final String _RuntimeType = "discovery::IdlOSBridge";

    /**
     * Subclasses such as DiscoveryBridge call this no-argument constructor implicitly. The
     * abstract bridge methods below are package-private, so only classes in this package can
     * implement them. A subclass of DiscoveryBridge elsewhere cannot override them and sees only
     * the public abstract methods.
     */
    public IdlOSBridge()
    {
    }

    /**
     * Starts the service discoverer.
     */
    abstract void bridgeStart()
        throws DiscoveryException;

    /**
     * Starts advertising a service of the given type.
     *  
     * @param name name to associate with the service 
     * @param type the service type.
     * @param address the address to advertise.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property values associated with the service.
     */
    abstract void bridgeAddService(
        String name, 
        String type, 
        String address,
        String[] propertyNames,
        String[] propertyValues)
        throws DiscoveryException;

    /**
     * Gets information for a service.
     * 
     * @param name name of the service to get.
     * @param serviceType the service type.
     * @param serviceAddress the address of the service.
     * @return true if the service was found, else false
     */
    abstract boolean bridgeGetService(
        String name,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws DiscoveryException;

    /**
     * Gets properties for a service.
     * 
     * @param name name of the service to get properties for.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property values associated with the service.
     * @return true if the service was found, else false
     */
    abstract boolean bridgeGetServiceProperties(
        String name,
        OutParameter<String[]> propertyNames,
        OutParameter<String[]> propertyValues)
        throws DiscoveryException;

    /**
     * Stops advertising a service with the given name.
     *  
     * @param name name of the service to stop advertising.
     */
    abstract void bridgeRemoveService(
        String name)
        throws DiscoveryException;

    /**
     * Sets a service property.
     * 
     * @param name name of the service to set properties for.
     * @param propertyName the property name associated with the service.
     * @param propertyValue the property value associated with the service.
     */
    abstract void bridgeSetServiceProperty(
        String name,
        String propertyName,
        String propertyValue)
        throws DiscoveryException;
    
    /**
     * Removes a service property.
     * 
     * @param name name of the service to remove the property from.
     * @param propertyName the property name associated with the service.
     */
    abstract void bridgeClearServiceProperty(
        String name,
        String propertyName)
        throws DiscoveryException;

    /**
     * Discovers a service.
     * 
     * @param timeoutMilliseconds amount of time in milliseconds to wait for a service to be discovered
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param serviceName name of found service
     * @param serviceType the service type.
     * @param serviceAddress the address of the service.
     * @return true if a service was found, else false
     */
    abstract boolean bridgeDiscoverService(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String> serviceName, 
        OutParameter<String> serviceType, 
        OutParameter<String> serviceAddress)
        throws DiscoveryException;

    /**
     * Discovers services.
     * 
     * @param timeoutMilliseconds amount of time in milliseconds to wait for services to be discovered.
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param serviceNames names of found services
     * @param serviceTypes the service type for each returned service.
     * @param serviceAddresses the addresses of the services.
     * @return true if services were found, else false
     */
    abstract boolean bridgeDiscoverServices(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String[]> serviceNames, 
        OutParameter<String[]> serviceTypes, 
        OutParameter<String[]> serviceAddresses)
        throws DiscoveryException;

    /**
     * Discovers a service property.
     * 
     * @param timeoutMilliseconds amount of time in milliseconds to wait for a service to be discovered
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param propertyName name of the service property to discover
     * @param propertyValue value for the discovered service property
     * @return true if a service property was found, else false
     */
    abstract boolean bridgeDiscoverProperty(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        String propertyName, 
        OutParameter<String> propertyValue)
        throws DiscoveryException;

}
