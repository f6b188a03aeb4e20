/*
 * Keeps every advertised service in one insertion-ordered map from name to type, address and a
 * mutable property map, and answers each DiscoveryBridge call from it. Write calls on a named
 * service go through find, which throws SERVICE_NOT_FOUND for an unknown name, while read calls
 * answer false instead. The discover methods share matches, which turns the filter arrays into a
 * map with toMap and keeps the services whose properties contain every filter pair. All answers
 * therefore follow the order in which services were first added.
 */
package com.lanbeto.platform.discovery.example;

import com.lanbeto.platform.OutParameter;
import com.lanbeto.platform.discovery.DiscoveryBridge;
import com.lanbeto.platform.discovery.DiscoveryService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Service discoverer that keeps the advertised services in memory, used by the example and the
 * tests.
 * <p>
 * A service matches a filter when its property filterNames[i] equals filterValues[i] for every i;
 * no filter matches every service. The discover methods answer at once, whatever the timeout.
 */
public class InMemoryDiscoverer
    extends DiscoveryBridge
{
    /**
     * An advertised service.
     *
     * @param type the service type.
     * @param address the address of the service.
     * @param properties the properties of the service, by name.
     */
    private record Service(String type, String address, Map<String, String> properties)
    {
    }

    /**
     * The advertised services, by name, in the order they were added.
     */
    private final Map<String, Service> services = new LinkedHashMap<>();

    /**
     * Starts the service discoverer, which has nothing to set up.
     */
    @Override
    public void start()
        throws DiscoveryService.DiscoveryException
    {
    }

    /**
     * Starts advertising a service, in place of any service of the same name.
     */
    @Override
    public void addService(
        String name,
        String type,
        String address,
        String[] propertyNames,
        String[] propertyValues)
    {
        // put replaces a same-named service but keeps its original place in the order. toMap
        // copies the arrays into a fresh map, which set and clear then change in place.
        services.put(name, new Service(type, address, toMap(propertyNames, propertyValues)));
    }

    /**
     * Stops advertising a service.
     */
    @Override
    public void removeService(String name)
        throws DiscoveryService.DiscoveryException
    {
        // find runs first so that an unknown name throws, instead of being silently ignored by
        // Map.remove.
        find(name);
        services.remove(name);
    }

    /**
     * Sets a service property.
     */
    @Override
    public void setServiceProperty(String name, String propertyName, String propertyValue)
        throws DiscoveryService.DiscoveryException
    {
        // An existing property keeps its place and takes the new value, while a new property goes
        // last.
        find(name).properties().put(propertyName, propertyValue);
    }

    /**
     * Removes a service property.
     */
    @Override
    public void clearServiceProperty(String name, String propertyName)
        throws DiscoveryService.DiscoveryException
    {
        // Removing a property the service lacks is silent; only an unknown service throws.
        find(name).properties().remove(propertyName);
    }

    /**
     * Gets the type and address of a service.
     */
    @Override
    public boolean getService(
        String name,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
    {
        // An unknown name answers false and leaves both out parameters as they were.
        Service service = services.get(name);
        if (service == null)
            return false;
        serviceType.value = service.type();
        serviceAddress.value = service.address();
        return true;
    }

    /**
     * Gets the properties of a service.
     */
    @Override
    public boolean getServiceProperties(
        String name,
        OutParameter<String[]> propertyNames,
        OutParameter<String[]> propertyValues)
    {
        Service service = services.get(name);
        if (service == null)
            return false;
        // keySet and values of the same LinkedHashMap iterate in the same order, so names[i] pairs
        // with values[i].
        propertyNames.value = service.properties().keySet().toArray(new String[0]);
        propertyValues.value = service.properties().values().toArray(new String[0]);
        return true;
    }

    /**
     * Discovers the first service that matches the filter.
     */
    @Override
    public boolean discoverService(
        long timeoutMilliseconds,
        String[] filterNames,
        String[] filterValues,
        OutParameter<String> serviceName,
        OutParameter<String> serviceType,
        OutParameter<String> serviceAddress)
    {
        List<String> names = matches(filterNames, filterValues);
        if (names.isEmpty())
            return false;
        // With filter floor=2 over printer and then scanner, this picks printer.
        serviceName.value = names.get(0);
        // This is always true here, since the name was just taken from the map.
        return getService(serviceName.value, serviceType, serviceAddress);
    }

    /**
     * Discovers every service that matches the filter.
     */
    @Override
    public boolean discoverServices(
        long timeoutMilliseconds,
        String[] filterNames,
        String[] filterValues,
        OutParameter<String[]> serviceNames,
        OutParameter<String[]> serviceTypes,
        OutParameter<String[]> serviceAddresses)
    {
        List<String> names = matches(filterNames, filterValues);
        if (names.isEmpty())
            return false;
        serviceNames.value = names.toArray(new String[0]);
        // services.get cannot return null for these names, because they were read from the map in
        // this same call.
        serviceTypes.value = names.stream().map(name -> services.get(name).type()).toArray(String[]::new);
        serviceAddresses.value = names.stream().map(name -> services.get(name).address()).toArray(String[]::new);
        return true;
    }

    /**
     * Discovers the property of the first service that matches the filter and has that property.
     */
    @Override
    public boolean discoverProperty(
        long timeoutMilliseconds,
        String[] filterNames,
        String[] filterValues,
        String propertyName,
        OutParameter<String> propertyValue)
    {
        for (String name : matches(filterNames, filterValues))
        {
            // A matching service without the property gives null and the loop tries the next one;
            // when false is answered, the out parameter may hold null or be untouched.
            propertyValue.value = services.get(name).properties().get(propertyName);
            if (propertyValue.value != null)
                return true;
        }
        return false;
    }

    /**
     * Finds an advertised service.
     *
     * @param name name of the service.
     * @return the service.
     * @throws DiscoveryService.DiscoveryException if no service has that name.
     */
    private Service find(String name)
        throws DiscoveryService.DiscoveryException
    {
        // An unknown name throws DiscoveryService.DiscoveryException with the message
        // SERVICE_NOT_FOUND followed by the name.
        Service service = services.get(name);
        if (service == null)
            throw new DiscoveryService.DiscoveryException(DiscoveryService.SERVICE_NOT_FOUND + name);
        return service;
    }

    /**
     * Lists the names of the services that match a filter.
     *
     * @param filterNames names of service properties to filter on, or null for no filter.
     * @param filterValues values of service properties to filter on.
     * @return the names of the matching services, in the order they were added.
     */
    private List<String> matches(String[] filterNames, String[] filterValues)
    {
        // A null filter becomes an empty map, which every service contains.
        Map<String, String> filter = toMap(filterNames, filterValues);
        List<String> names = new ArrayList<>();
        // containsAll on the entry sets needs each filter name present with an equal value: filter
        // {floor=2} matches printer {floor=2, color=yes} but not scanner {floor=3}.
        for (Map.Entry<String, Service> entry : services.entrySet())
            if (entry.getValue().properties().entrySet().containsAll(filter.entrySet()))
                names.add(entry.getKey());
        return names;
    }

    /**
     * Pairs names with values.
     *
     * @param names the names, or null for none.
     * @param values the values, one for each name.
     * @return the values by name.
     */
    private static Map<String, String> toMap(String[] names, String[] values)
    {
        // LinkedHashMap keeps the pairs in array order.
        Map<String, String> map = new LinkedHashMap<>();
        // values must hold at least names.length entries or the loop throws
        // ArrayIndexOutOfBoundsException; extra values are ignored, and a repeated name keeps its
        // last value.
        for (int i = 0; names != null && i < names.length; i++)
            map.put(names[i], values[i]);
        return map;
    }
}
