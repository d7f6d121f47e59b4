/*
 * Robolectric tests for MultiManagerDiscoveryManager wrapping a Bluetooth manager and a USB
 * accessory manager on one context. Setup bonds one Bluetooth printer and attaches one permitted
 * USB accessory, giving each inner manager one printer to report. The first test expects the
 * shared callback to receive both printers and exactly one finish. The second starts a 60-second
 * discovery and expects stopDiscovery to end it early, with both printers already reported.
 */
package com.starmicronics.stario10.stardevicediscoverymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.starmicronics.stario10.InterfaceType;
import com.starmicronics.stario10.StarDeviceDiscoveryManager;
import com.starmicronics.stario10.StarPrinterModel;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiManagerDiscoveryManagerTest {
    private Context context;

    @Before
    public void printers() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Set.of(BluetoothDiscoveryManagerTest.bonded("00:11:62:0A:0B:0C", "TSP143IV")));
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The test below expects this model string to give mC_Print3 and the "UsSrN=2400001"
        // serial field to give the identifier "2400001".
        UsbAccessory accessory = new UsbAccessory("Star Micronics", "MCP31 (STR-001)", "", "1.0", "", "UsSrN=2400001");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        // Permission for the accessory is granted ahead, so it is usable without a request.
        shadowOf(usb).grantPermission(accessory);
    }

    /**
     * Builds fresh inner managers on each call; the callback and discovery time are set only on
     * the wrapper.
     */
    private MultiManagerDiscoveryManager multi(BluetoothDiscoveryManagerTest.Found found, int discoveryTime) {
        List<StarDeviceDiscoveryManager> managers = List.of(
                new BluetoothDiscoveryManager(context), new UsbAccessoryDiscoveryManager(context));
        MultiManagerDiscoveryManager multi = new MultiManagerDiscoveryManager(managers, context);
        multi.setCallback(found);
        multi.setDiscoveryTime(discoveryTime);
        return multi;
    }

    @Test
    public void reportsWhatEachManagerFindsAndFinishesOnceBothHave() throws Exception {
        BluetoothDiscoveryManagerTest.Found found = new BluetoothDiscoveryManagerTest.Found();
        multi(found, 300).startDiscovery();

        assertTrue(found.finished.await(10, TimeUnit.SECONDS));
        // The extra 200 ms lets any second finish arrive, so a count of 1 shows that the wrapper
        // reports one finish rather than one per inner manager.
        Thread.sleep(200);
        assertEquals(1, found.finishedCount);
        assertEquals(Set.of("00:11:62:0A:0B:0C", "2400001"), found.printers.keySet());
        assertEquals(InterfaceType.Usb, found.printers.get("2400001").getConnectionSettings().getInterfaceType());
        assertEquals(StarPrinterModel.mC_Print3, found.printers.get("2400001").getInformation().getModel());
    }

    @Test
    public void stopDiscoveryStopsEveryManager() throws Exception {
        BluetoothDiscoveryManagerTest.Found found = new BluetoothDiscoveryManagerTest.Found();
        // A 60-second discovery cannot end on its own during the test, and the 300 ms sleep gives
        // both managers time to report.
        MultiManagerDiscoveryManager multi = multi(found, 60000);
        multi.startDiscovery();
        Thread.sleep(300);
        // A zero timeout only polls the latch; false means discovery is still running.
        assertFalse(found.finished.await(0, TimeUnit.SECONDS));

        multi.stopDiscovery();
        assertTrue(found.finished.await(5, TimeUnit.SECONDS));
        assertEquals(2, found.printers.size());
    }
}
