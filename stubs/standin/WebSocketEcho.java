// Stand-in written for this project for the app's WebSocket server, which can't be had here:
// a loopback WebSocket (RFC 6455) echo server for rsdk.webgame.websocket.RWebSocket. Text frames
// come back as text frames, ping gets pong, a close frame gets a close frame with the same code.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

public final class WebSocketEcho {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static int port;

    private WebSocketEcho() {
    }

    /** Starts the server once per JVM and returns its port (ws://127.0.0.1:port/ , any path). */
    public static synchronized int start() {
        if (port == 0) {
            try {
                ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                Thread acceptor = new Thread(() -> {
                    while (true) {
                        try {
                            Socket socket = server.accept();
                            Thread t = new Thread(() -> serve(socket), "standin-websocket-conn");
                            t.setDaemon(true);
                            t.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, "standin-websocket");
                acceptor.setDaemon(true);
                acceptor.start();
                port = server.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in WebSocket server could not start", e);
            }
        }
        return port;
    }

    private static void serve(Socket raw) {
        try (Socket socket = raw) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            String key = null;
            BackEnd.readLine(in); // GET /path HTTP/1.1
            String line;
            // Only the Sec-WebSocket-Key header is read, so any path, and a request with no
            // Upgrade or Sec-WebSocket-Version header, still gets the 101 reply; RFC 6455 has a
            // server check those headers before upgrading.
            while ((line = BackEnd.readLine(in)) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            ByteArrayOutputStream message = null; // a fragmented text message so far
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                boolean fin = (b0 & 0x80) != 0;
                int opcode = b0 & 0x0F;
                long length = b1 & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                // A client frame without the mask bit is accepted here and its payload used as
                // read, whereas RFC 6455 has a server close the connection on an unmasked client
                // frame.
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x1 || (opcode == 0x0 && message != null)) { // text, or its continuation
                    if (message == null) {
                        message = new ByteArrayOutputStream();
                    }
                    message.write(payload);
                    if (fin) {
                        send(out, 0x1, message.toByteArray());
                        message = null;
                    }
                } else if (opcode == 0x9) { // ping
                    send(out, 0xA, payload);
                } else if (opcode == 0x8) { // close: same code back, then close
                    send(out, 0x8, payload.length >= 2 ? new byte[] {payload[0], payload[1]} : new byte[0]);
                    return;
                } // pong, binary and binary continuations: ignored
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
        }
    }

    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode); // FIN, not masked
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >>> 8);
            frame.write(payload.length & 0xFF);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >>> shift) & 0xFF);
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }
}
