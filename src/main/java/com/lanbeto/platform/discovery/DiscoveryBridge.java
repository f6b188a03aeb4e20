package com.lanbeto.platform.discovery;

import com.lanbeto.platform.OutParameter;

/**
 *  IDL bridge between the Java service discoverer and the IDL defined service
 *  discovery OS client interface.
 * <p>
 * The Java classes that manage the service discoverer extend this class to
 * represent the bridge defined in the IDL/OS client interface.
 * <p>
 * Each bridge method delegates to the matching public abstract method and
 * converts a <code>DiscoveryService.DiscoveryException</code> into the
 * IDL <code>DiscoveryException</code>, keeping the message as the reason.
 * <p>
 * Instances of this class are managed.
 * <p>
 * The IDL version of this class is discovery::IdlOSBridge.
 */
public abstract class DiscoveryBridge
    extends IdlOSBridge
{
    /**
     * Starts the service discoverer.
     * <br> <br>
     * The IDL method is start().
     */
    public abstract void start()
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method start() and redirects it to the start() method. */
    @Override
    void bridgeStart()
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        // Only DiscoveryService.DiscoveryException is translated here. An unchecked exception
        // thrown by start() leaves this method unchanged. Two classes share the simple name
        // DiscoveryException, which is why every reference in this file is fully qualified.
        try
        {
            start();
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            // The original exception is handed to the IDL exception's constructor, and its message
            // is copied separately below.
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            // DiscoveryService rebuilds its exception from this public reason field, not from the
            // exception's own message, so the text must be copied here. A null message leaves
            // reason null.
            ex.reason = x.getMessage();
            // This thrown IDL exception is the only failure signal the IDL caller gets, since no
            // other checked exception is declared.
            throw ex;
        }
    }

    /**
     * Starts advertising a service of the given type.
     *  
     * @param name name to associate with the service 
     * @param type the service type.
     * @param address the address to advertise.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property values associated with the service.
     * <br>
     * The IDL method is addService().
     */
    public abstract void addService(
        String name, 
        String type, 
        String address, 
        String[] propertyNames,
        String[] propertyValues)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method addService() and redirects it to the addService() method. */
    @Override
    void bridgeAddService(
        String name, 
        String type, 
        String address,
        String[] propertyNames,
        String[] propertyValues)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        // Same translation as bridgeStart(). The subclass adds the service, and any
        // DiscoveryService.DiscoveryException is rethrown as the IDL exception with its message in
        // reason.
        try
        {
            // The property arrays are passed on as received. They are neither copied nor checked
            // at this layer.
            addService(name, type, address, propertyNames, propertyValues);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Stops advertising a service with the given name.
     *  
     * @param name name of the service to stop advertising.
     * <br>
     * The IDL method is removeService().
     */
    public abstract void removeService(String name)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method removeService() and redirects it to the removeService() method. */
    @Override
    void bridgeRemoveService(String name)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        // These bridge methods are package-private. A subclass outside this package implements
        // only the public abstract methods and cannot replace this translation.
        try
        {
            removeService(name);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Sets service property.
     *  
     * @param name service name
     * @param propertyName the name of the service property to set.
     * @param propertyValue the value of the service property to set.
     * <br>
     * The IDL method is setServiceProperty().
     */
    public abstract void setServiceProperty(String name, String propertyName, String propertyValue)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method setServiceProperty() and redirects it to the setServiceProperty() method. */
    @Override
    void bridgeSetServiceProperty(String name, String propertyName, String propertyValue)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        // Same translation as the other bridge methods.
        try
        {
            setServiceProperty(name, propertyName, propertyValue);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Removes a service property.
     *  
     * @param name service name
     * @param propertyName the name of the service property to remove.
     * <br>
     * The IDL method is clearServiceProperty().
     */
    public abstract void clearServiceProperty(String name, String propertyName)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method clearServiceProperty() and redirects it to the clearServiceProperty() method. */
    @Override
    void bridgeClearServiceProperty(String name, String propertyName)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        // The IDL name here is clearServiceProperty. The matching DiscoveryService and Proxy calls
        // are named removeServiceProperty.
        try
        {
            clearServiceProperty(name, propertyName);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Gets information for a service.
     * 
     * @param name name of the service to get.
     * @param serviceType the type of the returned service.
     * @param serviceAddress the address of the service.
     * @return true if the service was found, else false
     * <br><br>
     * The IDL method is getService().
     * <br>
     */
    public abstract boolean getService(
        String name,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method getService() and redirects it to the getService() method. */
    @Override
    boolean bridgeGetService(
        String name,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        try
        {
            // The boolean result passes through unchanged. False means the service was not found,
            // while a failure arrives only as the exception.
            return getService(name, serviceType, serviceAddress);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Gets properties for a service.
     * 
     * @param name name of the service to get properties for.
     * @param propertyNames the property names associated with the service.
     * @param propertyValues the property values associated with the service.
     * @return true if the service was found, else false
     * <br><br>
     * The IDL method is getServiceProperties().
     * <br>
     */
    public abstract boolean getServiceProperties(
        String name,
        OutParameter<String[]> propertyNames,
        OutParameter<String[]> propertyValues)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method getServiceProperties() and redirects it to the getServiceProperties() method. */
    @Override
    boolean bridgeGetServiceProperties(
        String name,
        OutParameter<String[]> propertyNames,
        OutParameter<String[]> propertyValues)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        try
        {
            return getServiceProperties(name, propertyNames, propertyValues);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Discovers a service.
     * 
     * @param timeoutMilliseconds amount of time in milliseconds to wait for a service to be discovered
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param serviceName name of found service
     * @param serviceType the type of the returned service.
     * @param serviceAddress the address of the service.
     * @return true if a service was found, else false
     * <br><br>
     * The IDL method is discoverService().
     */
    public abstract boolean discoverService(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String> serviceName,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method discoverService() and redirects it to the discoverService() method. */
    @Override
    boolean bridgeDiscoverService(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String> serviceName,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        try
        {
            // timeoutMilliseconds is forwarded with no range check here. The out parameters are
            // the caller's own objects, so whatever the implementation sets in them is what the
            // IDL caller reads.
            return discoverService(
                timeoutMilliseconds,
                filterNames,
                filterValues,
                serviceName,
                serviceType,
                serviceAddress);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Discovers services.
     * 
     * @param timeoutMilliseconds amount of time in milliseconds to wait for services to be discovered.
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param serviceNames names of found services
     * @param serviceTypes the type of each returned service.
     * @param serviceAddresses the addresses of the services.
     * @return true if services were found, else false
     * <br><br>
     * The IDL method is discoverServices().
     */
    public abstract boolean discoverServices(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String[]> serviceNames,
        OutParameter<String[]> serviceTypes,
        OutParameter<String[]> serviceAddresses)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
        
    /** This method implements the IDL java server method discoverServices() and redirects it to the discoverServices() method. */
    @Override
    boolean bridgeDiscoverServices(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        OutParameter<String[]> serviceNames,
        OutParameter<String[]> serviceTypes,
        OutParameter<String[]> serviceAddresses)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        try
        {
            // Same pass-through as discoverService(), with arrays in place of single values in the
            // out parameters.
            return discoverServices(
                timeoutMilliseconds,
                filterNames,
                filterValues,
                serviceNames,
                serviceTypes,
                serviceAddresses);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }

    /**
     * Discovers a service property.
     * 
     * @param timeoutMilliseconds amount of time in milliseconds to wait for a service to be discovered
     * @param filterNames names of service properties to filter on 
     * @param filterValues values of service properties to filter on
     * @param propertyName name of the service property to discover
     * @param propertyValue value for the discovered service property
     * @return true if a service property was found, else false
     * <br><br>
     * The IDL method is discoverProperty().
     */
    public abstract boolean discoverProperty(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        String propertyName, 
        OutParameter<String> propertyValue)
        throws com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException;
    
    /** This method implements the IDL java server method discoverProperty() and redirects it to the discoverProperty() method. */
    @Override
    boolean bridgeDiscoverProperty(
        long timeoutMilliseconds,
        String[] filterNames, 
        String[] filterValues, 
        String propertyName, 
        OutParameter<String> propertyValue)
        throws com.lanbeto.platform.discovery.DiscoveryException
    {
        try
        {
            // Same pass-through and translation as the other discover methods.
            return discoverProperty(
                timeoutMilliseconds,
                filterNames,
                filterValues,
                propertyName,
                propertyValue);
        }
        catch(com.lanbeto.platform.discovery.DiscoveryService.DiscoveryException x)
        {
            com.lanbeto.platform.discovery.DiscoveryException ex =
                new com.lanbeto.platform.discovery.DiscoveryException(x);
            ex.reason = x.getMessage();
            throw ex;
        }
    }
}
