/*
 * Walks through the DiscoveryService calls in the order a host needs them: load the native
 * library, register an in-memory discoverer as the bridge and start. It then advertises and edits
 * services, queries them through a white box client, and finally removes, stops and unregisters.
 * Each step prints what it answered, so the output shows how filters and property order play out.
 * printProperties reads the properties of one service and prints them as parallel name and value
 * arrays.
 */
package com.lanbeto.platform.discovery.example;

import com.lanbeto.platform.OutParameter;
import com.lanbeto.platform.discovery.DiscoveryService;

import java.util.Arrays;

/**
 * Advertises and discovers services through DiscoveryService, playing the host: it loads the
 * native discovery runtime stand-in (libdiscovery) and registers an in-memory discoverer.
 * <p>
 * Run it with -Djava.library.path pointing at the folder that holds the stand-in (target/).
 */
public final class Example
{
    /**
     * No instance is ever created.
     */
    private Example()
    {
    }

    /**
     * Runs the example.
     *
     * @param args unused.
     * @throws DiscoveryService.DiscoveryException if a discovery call fails.
     */
    public static void main(String[] args)
        throws DiscoveryService.DiscoveryException
    {
        // This must come before any DiscoveryService call, and the name is resolved on
        // java.library.path.
        System.loadLibrary("discovery");
        InMemoryDiscoverer discoverer = new InMemoryDiscoverer();
        DiscoveryService.registerBridge(discoverer);
        try
        {
            // Called before start; if it throws, the catch prints the reason and the example goes
            // on. Null property arrays mean no properties.
            DiscoveryService.addService("printer", "_ipp._tcp", "printer.local:631", null, null);
        }
        catch(DiscoveryService.DiscoveryException e)
        {
            System.out.println("addService before start: " + e.getMessage());
        }

        // Start uses the bridge registered above; without a registered bridge it fails.
        DiscoveryService.start();
        DiscoveryService.addService(
            "printer", "_ipp._tcp", "printer.local:631", new String[] {"floor", "color"}, new String[] {"2", "yes"});
        // Both services get floor=2, so the floor filter below matches both of them.
        DiscoveryService.addService(
            "scanner", "_scan._tcp", "scanner.local:8080", new String[] {"floor"}, new String[] {"2"});
        OutParameter<String> type = new OutParameter<>();
        OutParameter<String> address = new OutParameter<>();
        // Prints true _ipp._tcp printer.local:631.
        boolean found = DiscoveryService.getService("printer", type, address);
        System.out.println("getService(printer): " + found + " " + type.value + " " + address.value);
        printProperties("printer");
        // duplex is added after floor, so scanner prints [floor, duplex] [2, yes].
        DiscoveryService.setServiceProperty("scanner", "duplex", "yes");
        printProperties("scanner");
        // After this removal, printer prints [floor] [2].
        DiscoveryService.removeServiceProperty("printer", "color");
        printProperties("printer");

        // This id names the client in every white box call until it is deleted below.
        String client = DiscoveryService.whiteBoxCreateClient();
        System.out.println("whiteBoxCreateClient: " + client);
        String[] filterNames = {"floor"};
        String[] filterValues = {"2"};
        OutParameter<String> name = new OutParameter<>();
        // Both services match floor=2, and the answer is printer because it was added first.
        found = DiscoveryService.whiteBoxDiscoverService(client, 1000, filterNames, filterValues, name, type, address);
        System.out.println("whiteBoxDiscoverService(floor=2): " + found + " " + name.value + " " + type.value + " "
            + address.value);
        OutParameter<String[]> names = new OutParameter<>();
        OutParameter<String[]> types = new OutParameter<>();
        OutParameter<String[]> addresses = new OutParameter<>();
        // Answers [printer, scanner] with their types and addresses in the same order.
        found = DiscoveryService.whiteBoxDiscoverServices(
            client, 1000, filterNames, filterValues, names, types, addresses);
        System.out.println("whiteBoxDiscoverServices(floor=2): " + found + " " + Arrays.toString(names.value) + " "
            + Arrays.toString(types.value) + " " + Arrays.toString(addresses.value));
        OutParameter<String> value = new OutParameter<>();
        // printer has no duplex property, so the search moves on to scanner and answers yes.
        found = DiscoveryService.whiteBoxDiscoverProperty(client, 1000, filterNames, filterValues, "duplex", value);
        System.out.println("whiteBoxDiscoverProperty(floor=2, duplex): " + found + " " + value.value);
        DiscoveryService.whiteBoxDeleteClient(client);
        System.out.println("whiteBoxDeleteClient: " + client);

        // After this, getService for printer answers false.
        DiscoveryService.removeService("printer");
        System.out.println("removeService(printer), getService(printer): "
            + DiscoveryService.getService("printer", type, address));
        // Same teardown order as the tests: stop first, then unregister.
        DiscoveryService.stopping();
        DiscoveryService.unregisterBridge(discoverer);
        System.out.println("stopped and unregistered");
    }

    /**
     * Prints the properties of a service.
     *
     * @param service name of the service.
     * @throws DiscoveryService.DiscoveryException if the discovery service is not running.
     */
    private static void printProperties(String service)
        throws DiscoveryService.DiscoveryException
    {
        OutParameter<String[]> names = new OutParameter<>();
        OutParameter<String[]> values = new OutParameter<>();
        // Arrays.toString prints null when the service is unknown, because the out parameters are
        // then left unset.
        boolean found = DiscoveryService.getServiceProperties(service, names, values);
        System.out.println("getServiceProperties(" + service + "): " + found + " " + Arrays.toString(names.value)
            + " " + Arrays.toString(values.value));
    }
}
