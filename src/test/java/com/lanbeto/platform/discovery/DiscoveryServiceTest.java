/*
 * Runs each test against a fresh in-memory discoverer registered as the bridge of
 * DiscoveryService, with the service started and two services advertised: printer (floor=2,
 * color=yes) and scanner (floor=3). The native library is loaded once for the class. @Before then
 * registers, starts and adds, and @After stops and unregisters, so every test begins from the same
 * state. The tests read results back through reused out parameters. They check both the answers
 * and the exact exception messages for calls made while stopped, on a second start, with no
 * bridge, or with a deleted white box client.
 */
package com.lanbeto.platform.discovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanbeto.platform.OutParameter;
import com.lanbeto.platform.discovery.example.InMemoryDiscoverer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests DiscoveryService through the native discovery runtime stand-in and the in-memory
 * discoverer, joined as the example joins them.
 */
public class DiscoveryServiceTest
{
    /** The names of a filter on the floor. */
    private static final String[] FLOOR = {"floor"};
    /** The values of a filter on floor 2. */
    private static final String[] TWO = {"2"};

    /** The registered discoverer. */
    private InMemoryDiscoverer discoverer = new InMemoryDiscoverer();
    /** The type out parameter. */
    private final OutParameter<String> type = new OutParameter<>();
    /** The address out parameter. */
    private final OutParameter<String> address = new OutParameter<>();
    /** The property names out parameter. */
    private final OutParameter<String[]> names = new OutParameter<>();
    /** The property values out parameter. */
    private final OutParameter<String[]> values = new OutParameter<>();

    /**
     * Loads the native discovery runtime stand-in.
     */
    @BeforeClass
    public static void loadRuntime()
    {
        // System.loadLibrary maps the name to the platform file (libdiscovery.so on Linux) and
        // searches java.library.path; if it is not found there, every test in the class fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("discovery");
    }

    /**
     * Registers the discoverer, starts the service and advertises a printer and a scanner.
     */
    @Before
    public void start()
        throws DiscoveryService.DiscoveryException
    {
        // The bridge is registered before start, since startWithNoBridgeFails shows start refusing
        // when none is registered.
        DiscoveryService.registerBridge(discoverer);
        DiscoveryService.start();
        // Services are added only after start, and the two get different floors so that a floor
        // filter can pick out just one of them.
        DiscoveryService.addService(
            "printer", "_ipp._tcp", "printer.local:631", new String[] {"floor", "color"}, new String[] {"2", "yes"});
        DiscoveryService.addService(
            "scanner", "_scan._tcp", "scanner.local:8080", new String[] {"floor"}, new String[] {"3"});
    }

    /**
     * Leaves the runtime stopped and with no bridge.
     */
    @After
    public void stop()
    {
        // Stopping comes first and unregistering second, the reverse of the set-up;
        // discovererExceptionReachesTheCaller also calls this method in the middle of a test.
        DiscoveryService.stopping();
        // Unregisters whatever the field holds at the end of the test, which may be a replacement
        // discoverer installed by that test.
        DiscoveryService.unregisterBridge(discoverer);
    }

    /** An advertised service is read back with getService. */
    @Test
    public void getServiceAnswersAnAdvertisedService()
        throws DiscoveryService.DiscoveryException
    {
        // The in-memory discoverer fills the out parameters only when it answers true.
        assertTrue(DiscoveryService.getService("scanner", type, address));
        assertEquals("_scan._tcp", type.value);
        assertEquals("scanner.local:8080", address.value);
    }

    /** The advertised properties are read back with getServiceProperties. */
    @Test
    public void getServicePropertiesAnswersTheProperties()
        throws DiscoveryService.DiscoveryException
    {
        // Properties come back in the order they were added, because the discoverer keeps them in
        // a LinkedHashMap.
        assertTrue(DiscoveryService.getServiceProperties("printer", names, values));
        assertArrayEquals(new String[] {"floor", "color"}, names.value);
        assertArrayEquals(new String[] {"2", "yes"}, values.value);
    }

    /** setServiceProperty adds a property and removeServiceProperty removes one. */
    @Test
    public void setAndRemoveServiceProperty()
        throws DiscoveryService.DiscoveryException
    {
        // Worked order: floor, color becomes floor, color, duplex after the set, then floor,
        // duplex once color is removed, so the values read 2, yes.
        DiscoveryService.setServiceProperty("printer", "duplex", "yes");
        DiscoveryService.removeServiceProperty("printer", "color");
        DiscoveryService.getServiceProperties("printer", names, values);
        assertArrayEquals(new String[] {"floor", "duplex"}, names.value);
        assertArrayEquals(new String[] {"2", "yes"}, values.value);
    }

    /** removeService stops advertising the service. */
    @Test
    public void removeServiceStopsAdvertising()
        throws DiscoveryService.DiscoveryException
    {
        // Only advertising stops: getService answers false for the missing name rather than
        // throwing.
        DiscoveryService.removeService("printer");
        assertFalse(DiscoveryService.getService("printer", type, address));
    }

    /** whiteBoxDiscoverService answers the service that matches the filter. */
    @Test
    public void whiteBoxDiscoverServiceFilters()
        throws DiscoveryService.DiscoveryException
    {
        // Every white box call takes the client id returned here, and the client is deleted at the
        // end of the test.
        String client = DiscoveryService.whiteBoxCreateClient();
        OutParameter<String> name = new OutParameter<>();
        // Filter floor=3 leaves only scanner, since printer has floor=2; the in-memory discoverer
        // does not wait out the 10 ms timeout.
        assertTrue(DiscoveryService.whiteBoxDiscoverService(client, 10, FLOOR, new String[] {"3"}, name, type, address));
        assertEquals("scanner", name.value);
        assertEquals("_scan._tcp", type.value);
        assertEquals("scanner.local:8080", address.value);
        DiscoveryService.whiteBoxDeleteClient(client);
    }

    /** whiteBoxDiscoverServices with no filter answers every service. */
    @Test
    public void whiteBoxDiscoverServicesAnswersAll()
        throws DiscoveryService.DiscoveryException
    {
        String client = DiscoveryService.whiteBoxCreateClient();
        OutParameter<String[]> types = new OutParameter<>();
        OutParameter<String[]> addresses = new OutParameter<>();
        // Null filter names and values mean no filter, so both services match and the arrays list
        // them in the order they were added.
        assertTrue(DiscoveryService.whiteBoxDiscoverServices(client, 10, null, null, names, types, addresses));
        assertArrayEquals(new String[] {"printer", "scanner"}, names.value);
        assertArrayEquals(new String[] {"_ipp._tcp", "_scan._tcp"}, types.value);
        assertArrayEquals(new String[] {"printer.local:631", "scanner.local:8080"}, addresses.value);
        DiscoveryService.whiteBoxDeleteClient(client);
    }

    /** whiteBoxDiscoverProperty answers the property of the service that matches the filter. */
    @Test
    public void whiteBoxDiscoverPropertyFilters()
        throws DiscoveryService.DiscoveryException
    {
        String client = DiscoveryService.whiteBoxCreateClient();
        OutParameter<String> value = new OutParameter<>();
        // Filter floor=2 selects printer, whose color property is yes.
        assertTrue(DiscoveryService.whiteBoxDiscoverProperty(client, 10, FLOOR, TWO, "color", value));
        assertEquals("yes", value.value);
        DiscoveryService.whiteBoxDeleteClient(client);
    }

    /** A call while the service is stopped throws DISCOVERY_SERVICE_NOT_RUNNING. */
    @Test
    public void callWhileStoppedThrowsNotRunning()
    {
        // Stops without unregistering, so the failure comes from the stopped state and not from a
        // missing bridge.
        DiscoveryService.stopping();
        // The exception message is the constant itself, which is why the test compares it with
        // getMessage.
        DiscoveryService.DiscoveryException e = assertThrows(
            DiscoveryService.DiscoveryException.class, () -> DiscoveryService.getService("printer", type, address));
        assertEquals(DiscoveryService.DISCOVERY_SERVICE_NOT_RUNNING, e.getMessage());
    }

    /** A second start throws DISCOVERY_SERVICE_ALREADY_RUNNING. */
    @Test
    public void secondStartThrowsAlreadyRunning()
    {
        // @Before has already started the service, so this is the second start.
        DiscoveryService.DiscoveryException e =
            assertThrows(DiscoveryService.DiscoveryException.class, DiscoveryService::start);
        assertEquals(DiscoveryService.DISCOVERY_SERVICE_ALREADY_RUNNING, e.getMessage());
    }

    /** removeService while stopped does nothing, even for an unknown service. */
    @Test
    public void removeServiceWhileStoppedDoesNothing()
        throws DiscoveryService.DiscoveryException
    {
        // After stopping, neither removal may throw; if the call reached the in-memory discoverer,
        // removing fax would throw SERVICE_NOT_FOUND.
        DiscoveryService.stopping();
        DiscoveryService.removeService("printer");
        DiscoveryService.removeService("fax");
        // After the restart, printer is still advertised, so the removal while stopped did not
        // reach the discoverer.
        DiscoveryService.start();
        assertTrue(DiscoveryService.getService("printer", type, address));
    }

    /**
     * A discoverer's exception reaches the caller with its message, from a service call and from
     * start, and a failed start leaves the service stopped.
     */
    @Test
    public void discovererExceptionReachesTheCaller()
    {
        // fax was never added, so find in the discoverer throws SERVICE_NOT_FOUND plus the name,
        // and that same message reaches the caller.
        DiscoveryService.DiscoveryException e = assertThrows(
            DiscoveryService.DiscoveryException.class, () -> DiscoveryService.setServiceProperty("fax", "color", "no"));
        assertEquals(DiscoveryService.SERVICE_NOT_FOUND + "fax", e.getMessage());

        // Stops and unregisters the fixture's discoverer before replacing it.
        stop();
        // The field is reassigned rather than a local being used, so that @After unregisters this
        // replacement.
        discoverer = new InMemoryDiscoverer()
        {
            @Override
            public void start()
                throws DiscoveryService.DiscoveryException
            {
                throw new DiscoveryService.DiscoveryException("no network");
            }
        };
        DiscoveryService.registerBridge(discoverer);
        // The failure inside the discoverer's start comes back with its own message.
        e = assertThrows(DiscoveryService.DiscoveryException.class, DiscoveryService::start);
        assertEquals("no network", e.getMessage());
        // The failed start leaves the service stopped, so the next call fails as not running.
        e = assertThrows(
            DiscoveryService.DiscoveryException.class, () -> DiscoveryService.getService("printer", type, address));
        assertEquals(DiscoveryService.DISCOVERY_SERVICE_NOT_RUNNING, e.getMessage());
    }

    /** start with no registered bridge fails with the runtime's reason. */
    @Test
    public void startWithNoBridgeFails()
    {
        // Leaves no bridge registered before start is tried.
        stop();
        DiscoveryService.DiscoveryException e =
            assertThrows(DiscoveryService.DiscoveryException.class, DiscoveryService::start);
        assertEquals("no discovery bridge is registered", e.getMessage());
    }

    /** A deleted white box client is refused. */
    @Test
    public void deletedWhiteBoxClientIsRefused()
        throws DiscoveryService.DiscoveryException
    {
        // A client id is refused once it has been deleted, and the message names the id.
        String client = DiscoveryService.whiteBoxCreateClient();
        DiscoveryService.whiteBoxDeleteClient(client);
        DiscoveryService.DiscoveryException e = assertThrows(DiscoveryService.DiscoveryException.class,
            () -> DiscoveryService.whiteBoxDiscoverProperty(client, 10, FLOOR, TWO, "color", new OutParameter<>()));
        assertEquals("unknown white box client " + client, e.getMessage());
    }
}
