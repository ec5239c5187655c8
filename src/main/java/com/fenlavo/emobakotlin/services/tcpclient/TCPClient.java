/*
 * Runs a TCP client on Android that exchanges length-prefixed messages with a server and reports
 * events through MessageReceivedListener callbacks, which are called on worker threads. Connect
 * opens the socket on a new thread and starts a receive thread. WriteData starts a new send thread
 * for each call; that thread writes one message and then starts a receiver if none is running.
 * Each receiver reads one framed reply, hands it to the listener and then interrupts itself.
 * Connection and read failures schedule delayed reconnects on the main looper, limited by
 * TCPReconnectConfig. The socket, timing and running flag are shared across all these threads.
 */
package com.fenlavo.emobakotlin.services.tcpclient;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class TCPClient {
    private static String TAG = "TCPClient";
    private String serverIp = "10.10.10.104";
    private int serverPort = 3005;

    /**
     * Connect, send and receive each overwrite this start time to measure their own step for the
     * logs.
     */
    private long startTime = 0;

    private Socket connectionSocket;
    private Thread receiveThread;
    private Thread sendThread;
    byte[] dataToSend;
    /**
     * The receive loop sets this to true and clears it on exit, and the send thread checks it to
     * decide whether it must start a new receiver.
     */
    boolean receiveThreadRunning = false;

    public interface MessageReceivedListener
    {
        void OnMessageReceived(String message); //when a message is received, you can retrieve it with this callback
        void OnConnectSuccess(); //when a connection was successful, this callback will be executed
        void OnLogSent();
        void OnConnectionError(String errorMessage); //when a connection has failed
        void OnDisconnected();
    }

    private ReceiveRunnable receiveRunnable;
    private SendRunnable sendRunnable;
    private MessageReceivedListener eventListener;
    private boolean attemptReconnect = true;

    /**
     * The constructor replaces both field defaults, and the client increments and resets the retry
     * counter itself. This is an inner class, so an instance can only be made through a TCPClient
     * object.
     */
    public class TCPReconnectConfig {
        // TCP reconnection
        private Long RECONNECT_TIME_DELAY = 10*1000L; // in ms
        private int RECONNECT_MAX_RETRIES = 6;
        private int RECONNECT_RETRY_COUNT = 0;

        public TCPReconnectConfig(Long reconnectDelayTime, int retryCount) {
            this.RECONNECT_TIME_DELAY   = reconnectDelayTime;
            this.RECONNECT_MAX_RETRIES  = retryCount;
        }
    }

    private TCPReconnectConfig reconnectConfig = new TCPReconnectConfig(10*1000L, 6);

    /**
     * Socket.isConnected stays true after a connection was once made, so a close by the peer shows
     * up only when a read or write fails.
     */
    public boolean isConnected() {
        if (connectionSocket != null && connectionSocket.isConnected() && !connectionSocket.isClosed()) {
            return true;
        } else {
            return false;
        }
    }

    public TCPClient(MessageReceivedListener listener)
    {
        eventListener = listener;
    }

    public TCPClient(MessageReceivedListener listener, TCPReconnectConfig reconnectionConfig)
    {
        eventListener = listener;
        reconnectConfig = reconnectionConfig;
    }

    /**
     * Reuses the last address and port, which is how a scheduled reconnect gets its target.
     */
    public void Connect(){
        Connect(serverIp, serverPort);
    }

    /**
     * Returns at once, and the outcome arrives later through OnConnectSuccess or
     * OnConnectionError.
     */
    public void Connect(String ip, int port) {
        serverIp   = ip;
        serverPort = port;
        dataToSend = null;
        new Thread(new ConnectRunnable()).start();
    }

    /**
     * Closing the socket is what unblocks a receiver waiting in read, because interrupting a
     * thread does not end a blocking socket read.
     */
    public void Disconnect(){
        stopThreads();
        try {
            connectionSocket.close();
            Log.d(TAG, "Disconnected!");
        } catch (IOException e) {}
    }

    /**
     * When there is no connection the data is dropped without any callback. The send thread is
     * started before Send stores the data, so its loop polls until the flag appears.
     */
    public void WriteData(byte[] data) {
        if (isConnected()) {
            startSending();
            sendRunnable.Send(data);
        }
    }

    public class ConnectRunnable implements Runnable {
        public void run() {
            try {
                Log.d(TAG, "C: Connecting... [" + serverIp + ":" + serverPort + "]");
                // Create a socket and connect to the server
                InetAddress connectAddress = InetAddress.getByName(serverIp);
                startTime = System.currentTimeMillis();
                connectionSocket = new Socket();
                // Connecting gives up after 5000 ms, and the resulting exception falls into the
                // reconnect path below.
                connectionSocket.connect(new InetSocketAddress(connectAddress, serverPort), 5000);
                //create a new receive thread (receiving data on connection)
                startReceiving();
                // Resetting the counter after a success gives the next run of failures the full
                // retry budget.
                reconnectConfig.RECONNECT_RETRY_COUNT = 0;
                long timeElapsed = System.currentTimeMillis() - startTime;
                Log.d(TAG, "Connected! Current duration: " + timeElapsed + "ms");
                //callback method initializes after connection is created
                if (eventListener != null) {
                    eventListener.OnConnectSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                attemptReconnect();
                // call connection error callback
                if (eventListener != null) {
                    eventListener.OnConnectionError(e.getLocalizedMessage());
                }
            }
            Log.d(TAG, "Connection thread stopped");
        }
    };

    public class SendRunnable implements Runnable
    {
        private OutputStream out;
        private boolean hasMessage = false;
        byte[] data;

        public SendRunnable(Socket connectionSocket) {
            try {
                out = connectionSocket.getOutputStream();
            } catch (IOException e) {}
        }

        /**
         * Stores the payload and raises the flag, and the polling loop in run picks it up.
         */
        public void Send(byte[] cmd) {
            data = cmd;
            hasMessage = true;
        }
        //Sends the queued data to the server
        public void run() {
            Log.d(TAG, "Sending started");

            // Spins until a message is flagged, the thread is interrupted or the socket is no
            // longer connected.
            while (!Thread.currentThread().isInterrupted() && isConnected())
            {
                if (hasMessage) {
                    startTime = System.currentTimeMillis();
                    try {
                        out.write(data, 0, data.length);
                        out.flush();
                    } catch (IOException e) {
                        Log.e(TAG, "Sending failed", e);
                        // A write failure ends this thread without calling the listener.
                        break;
                    }
                    hasMessage = false;
                    data = null;
                    long timeElapsed = System.currentTimeMillis() - startTime;
                    Log.d(TAG, "Command has been sent! Current duration: " + timeElapsed + "ms");
                    // start the receiving thread if it is not running yet
                    if (!receiveThreadRunning) {
                        startReceiving();
                    }
                    eventListener.OnLogSent();
                    // Each send thread delivers at most one message and then exits.
                    break;
                }
            }
            Log.d(TAG, "Sending stopped");
        }
    }

    public class ReceiveRunnable implements Runnable {
        private InputStream input;
        private Socket sock;

        public ReceiveRunnable (Socket connectionSocket) {
            sock = connectionSocket;
            try {
                input = sock.getInputStream();
            } catch (Exception e) {}
        }

        public void run() {
            Log.d(TAG, "Receiving started");
            while (!Thread.currentThread().isInterrupted() && isConnected()) {
                if (!receiveThreadRunning) {
                    receiveThreadRunning = true;
                }
                startTime = System.currentTimeMillis();
                try {
                    // get data length
                    byte[] dataLengthBuffer = new byte[4];
					int headerRead = 0;
					// A single read may return fewer than 4 bytes, so the loop gathers the header,
					// and end of stream turns into the disconnect path.
					while (headerRead < 4) {
						int n = input.read(dataLengthBuffer, headerRead, 4 - headerRead);
						if (n < 0) throw new IOException("Connection closed by the server");
						headerRead += n;
					}
					// The length is little-endian, so the header bytes 05 00 00 00 give a payload
					// length of 5.
					int dataLength = ByteBuffer.wrap(dataLengthBuffer).order(ByteOrder.LITTLE_ENDIAN).getInt();

                    // A header with its highest bit set decodes as a negative length and is
                    // treated as a failure.
                    if (dataLength < 0) {
                        throw new IOException("Invalid data length: " + dataLength);
                    }

                    // read the actual data
                    int totalBytesRead = 0;
                    int readSize = -1;
                    // The buffer is capped at 8192 bytes. A 20000-byte payload is read in chunks
                    // of 8192, 8192 and 3616 bytes, and a length of 0 skips the loop and delivers
                    // an empty string.
                    byte[] data = new byte[Math.min(dataLength, 8192)];
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    while (totalBytesRead < dataLength) {
                        readSize = input.read(data, 0, Math.min(data.length, dataLength - totalBytesRead));
                        // If the stream ends partway through the payload, the loop stops and the
                        // bytes received so far are still delivered.
                        if(readSize==-1){
                            break;
                        }
                        totalBytesRead = totalBytesRead + readSize;
                        received.write(data, 0, readSize);
                    }
                    String str = new String(received.toByteArray(), StandardCharsets.UTF_8);

                    if(null!=eventListener){
                        // This removes every newline in the message, not just a trailing one.
                        eventListener.OnMessageReceived(str.replace("\n", ""));
                    }
                    long timeElapsed = System.currentTimeMillis() - startTime;

                    Log.d(TAG, "Data received! Took: "+timeElapsed+"ms and got: "+(totalBytesRead+8)+"bytes");

                    // This interrupts the current receive thread as well, so the loop ends after
                    // one message and the next receiver comes from a later send.
                    stopThreads();
                } catch (Exception e) {
                    // The flag is read before Disconnect because Disconnect interrupts this
                    // thread, which would otherwise make every failure look requested.
                    boolean requested = Thread.currentThread().isInterrupted();
                   Disconnect();
                    eventListener.OnDisconnected();
                    if (!requested) {
                        // A reconnect is scheduled only when the thread was not stopped on
                        // purpose.
                        attemptReconnect();
                    }
                }
            }
            // Clearing the flag lets the next send thread know that it must start a receiver.
            receiveThreadRunning = false;
            Log.d(TAG, "Receiving stopped");
        }
    }

    /**
     * This only sets interrupt flags, and the loops notice them at their next check.
     */
    private void stopThreads() {
        if (receiveThread != null) {
            receiveThread.interrupt();
        }

        if (sendThread != null) {
            sendThread.interrupt();
        }
    }

    /**
     * Each call replaces the previous sender and its thread reference.
     */
    private void startSending() {
        sendRunnable = new SendRunnable(connectionSocket);
        sendThread = new Thread(sendRunnable);
        sendThread.start();
    }

    /**
     * Binds the new receiver to whatever socket is current at the time of the call.
     */
    private void startReceiving() {
        receiveRunnable = new ReceiveRunnable(connectionSocket);

        receiveThread = new Thread(receiveRunnable);
        receiveThread.start();
    }

    private void attemptReconnect() {
        // The check uses <=, so with a maximum of 6, counts 0 through 6 all pass, which allows up
        // to 7 scheduled reconnects.
        if (attemptReconnect && (reconnectConfig.RECONNECT_RETRY_COUNT <= reconnectConfig.RECONNECT_MAX_RETRIES)) {

            Log.d(TAG, "reconnection attempt will start after " + reconnectConfig.RECONNECT_TIME_DELAY/1000L + " seconds");

            // The delayed task runs on the main thread, but Connect hands the network work to a
            // new thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "reconnection attempt #: " + reconnectConfig.RECONNECT_RETRY_COUNT);
                    // The count goes up when the attempt runs, not when it is scheduled.
                    reconnectConfig.RECONNECT_RETRY_COUNT++;
                    Connect();
                }
            }, reconnectConfig.RECONNECT_TIME_DELAY);
        }
    }
}
