/*
 * Listens on the status port LanEscPosPort contacts, accepting every connection and never
 * answering. After getStatusFromPort times out, it checks that the port closed each accepted
 * socket.
 */
package com.starmicronics.stario10.printerport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.starmicronics.stario10.StarIO10Exception;
import com.starmicronics.stario10.rawport.LanRawPort;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class LanEscPosPortTest {

    @Test
    public void closesEachStatusConnectionWhenTheStatusReadTimesOut() throws Exception {
        List<Socket> accepted = new CopyOnWriteArrayList<>();
        // The status port that the code names; it takes the request and never answers.
        try (ServerSocket statusPort = new ServerSocket(9101)) {
            // Accepts connections until the try block closes the server socket. At that point
            // accept throws and the thread ends.
            new Thread(() -> {
                try {
                    while (true) {
                        accepted.add(statusPort.accept());
                    }
                } catch (IOException closed) {
                }
            }).start();
            LanEscPosPort port = new LanEscPosPort(new LanRawPort("localhost", 9100));

            assertThrows(StarIO10Exception.class, () -> port.getStatusFromPort(300));
            Thread.sleep(200);
            assertFalse(accepted.isEmpty());
            for (Socket socket : accepted) {
                // readAllBytes returns only at end of stream, which arrives when the peer closes.
                // The 2-second timeout turns a socket left open into an exception that fails the
                // test.
                socket.setSoTimeout(2000);
                InputStream input = socket.getInputStream();
                input.readAllBytes();
                assertEquals(-1, input.read());
                socket.close();
            }
        }
    }
}
