/*
 * Runs on its own thread to open the TCP link for the owning Connection, trying each host at most
 * twice with a 3-second connect timeout. On success it configures the socket, stores its streams
 * on the owner, marks it connected and starts a ReaderThread to receive packets. On failure the
 * finally block asks the owner for the next host from the fetched list, and the outer loop tries
 * again. When the list runs out, the owner is notified closed. cancel() only sets a flag checked
 * between attempts and after connect returns, so a blocking connect is not interrupted.
 */
package com.dorvolio.net;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

final class ConnectThread extends Thread {
	final Connection owner;
	boolean cancelled;

	ConnectThread(Connection owner) {
		this.owner = owner;
	}


	public final void cancel() {
		cancelled = true;
	}

	public final void run() {
	    
	    
		while(owner.currentHost != null) {
			try {
				Logger.debug ("start:"+cancelled);
				
	            // dem starts at 2, so the pre-decrement test gives exactly two passes (dem 1, then
	            // 0), ending early once cancelled.
	            for (int dem=2;--dem>=0 && !cancelled;){
	                try {
	                    Logger.debug("Opening " + owner.currentHost);
	                    owner.socket = new Socket();
	                    owner.socket.connect(new InetSocketAddress(owner.currentHost.host, owner.currentHost.port),3000);
	                    // A cancel that arrived while connect was blocking skips setup, so no
	                    // listener callback or reader is started for this socket.
	                    if (!cancelled) {
	                        owner.socket.setReceiveBufferSize(1024 * 1024);
	                        owner.socket.setTcpNoDelay(true);
	                        owner.socket.setSoLinger(true,0);
	                        owner.socket.setReuseAddress(false);
	                        owner.socket.setOOBInline(true);
	                        owner.socket.setKeepAlive(true);
	                        // Reads now fail after 3 s of silence with SocketTimeoutException,
	                        // which ReaderThread treats as idle rather than as an error.
	                        owner.socket.setSoTimeout(3000);
	                        owner.input = owner.socket.getInputStream();
	                        owner.output = owner.socket.getOutputStream();
	                        // Sets owner.connected before the return below, which keeps the
	                        // finally block from moving on to another host.
	                        owner.notifyConnected();
	                        Logger.debug("Connected to " + owner.currentHost);
	                        
	                        owner.reader = new ReaderThread(owner);
	                        owner.reader.setName("SocketReader("+owner.currentHost+")");
	                        owner.reader.start();
	                    }
	                    
	                    return;
	                }catch (UnknownHostException e){
	                    e.printStackTrace();
	                    // An unresolvable host is not retried; break falls into the finally block,
	                    // which picks the next host.
	                    break;  
	                }catch (Exception e){
	                    Logger.debug(owner.currentHost +">"+e.getMessage());
	                }
	            }
	        }catch (Throwable e){
	            e.printStackTrace();
	        }finally{
	            // move on to the next known host unless a connection was made
	            if (!owner.connected){
	                // The first call fetches the host list; the default host is not in it, so
	                // indexOf yields -1 and the first listed host is tried next.
	                owner.currentHost = owner.nextHost(owner.currentHost);
	                Logger.debug(owner.currentHost+"");
	                if (owner.currentHost==null){
	                    owner.notifyClosed();
	                    return;
	                }
	            }
	        }
		}
	}
}
