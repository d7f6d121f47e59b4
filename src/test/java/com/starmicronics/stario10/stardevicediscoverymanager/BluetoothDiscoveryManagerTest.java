/*
 * Robolectric tests for BluetoothDiscoveryManager. Setup grants the Bluetooth permissions and
 * registers three bonded devices on the shadow default adapter, and each test then turns the
 * adapter on or off before it builds a manager. The first test runs a short discovery and waits on
 * the Found latch. It expects the two devices named like printers, each with its address as
 * identifier and a model and emulation taken from the device name. The second test expects
 * startDiscovery to throw at once when Bluetooth is off.
 */
package com.starmicronics.stario10.stardevicediscoverymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.starmicronics.stario10.InterfaceType;
import com.starmicronics.stario10.StarDeviceDiscoveryManager;
import com.starmicronics.stario10.StarIO10ErrorCode;
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException;
import com.starmicronics.stario10.StarPrinter;
import com.starmicronics.stario10.StarPrinterEmulation;
import com.starmicronics.stario10.StarPrinterModel;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDiscoveryManagerTest {

    /** Collects what a discovery reports, one entry per identifier. */
    static class Found implements StarDeviceDiscoveryManager.Callback {
        /**
         * Keyed by identifier, so a printer reported twice replaces its earlier entry. Tests
         * therefore compare key sets, not numbers of calls.
         */
        final Map<String, StarPrinter> printers = new TreeMap<>();
        /**
         * The count of one is released by the first onDiscoveryFinished, and later calls leave it
         * at zero.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Counts every finish call, so a test can see a second finish that the latch alone would
         * hide.
         */
        int finishedCount;

        @Override
        public synchronized void onPrinterFound(StarPrinter printer) {
            printers.put(printer.getConnectionSettings().getIdentifier(), printer);
        }

        @Override
        public synchronized void onDiscoveryFinished() {
            finishedCount++;
            finished.countDown();
        }
    }

    /**
     * Package-visible and static, so the multi-manager test in this package builds its bonded
     * device the same way.
     */
    static BluetoothDevice bonded(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Before
    public void bluetooth() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The "Headset" entry is a bonded device not named as a printer; the first test expects it
        // to be left out of the results.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(
                bonded("00:11:62:0A:0B:0C", "TSP143IV SK"),
                bonded("00:12:F3:1A:2B:3C", "TSP143IV"),
                bonded("AA:BB:CC:00:11:22", "Headset")));
    }

    @Test
    public void reportsEachBondedPrinterWithItsModelThenFinishes() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDiscoveryManager manager = new BluetoothDiscoveryManager(RuntimeEnvironment.getApplication());
        Found found = new Found();
        manager.setCallback(found);
        // A 200 ms discovery ends well within the 10-second await below.
        manager.setDiscoveryTime(200);
        manager.startDiscovery();

        assertTrue(found.finished.await(10, TimeUnit.SECONDS));
        assertEquals(Set.of("00:11:62:0A:0B:0C", "00:12:F3:1A:2B:3C"), found.printers.keySet());
        StarPrinter sk = found.printers.get("00:11:62:0A:0B:0C");
        assertEquals(InterfaceType.Bluetooth, sk.getConnectionSettings().getInterfaceType());
        // The name "TSP143IV SK" is expected to give TSP100IV_SK with StarPRNT emulation, while
        // plain "TSP143IV" gives TSP100IV.
        assertEquals(StarPrinterModel.TSP100IV_SK, sk.getInformation().getModel());
        assertEquals(StarPrinterEmulation.StarPRNT, sk.getInformation().getEmulation());
        assertEquals(StarPrinterModel.TSP100IV, found.printers.get("00:12:F3:1A:2B:3C").getInformation().getModel());
    }

    @Test
    public void refusesWhenBluetoothIsOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothDiscoveryManager manager = new BluetoothDiscoveryManager(RuntimeEnvironment.getApplication());
        StarIO10IllegalHostDeviceStateException refused =
                assertThrows(StarIO10IllegalHostDeviceStateException.class, manager::startDiscovery);
        assertEquals(StarIO10ErrorCode.BluetoothUnavailable, refused.getErrorCode());
    }
}
