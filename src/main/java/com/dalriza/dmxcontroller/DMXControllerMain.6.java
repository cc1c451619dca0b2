package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class DMXControllerMain extends TabActivity {
	
	final Context context = this;
	
    //******* UDP
    
    private String dmx_ip_address;
    private String network_ip_address; 
    private int dmx_port_to_use;
    private Boolean broadcast;
    
    //*******
    
    static final char[] ArtNetHeader = {'A','r','t','-','N','e','t'};

	private CheckBox broadcast_cb;
	
    private int DMX_Universe;
	private int dmxNameStartIndex;
	private int dmxDeviceIPAddressStartIndex;
	private int dmxStyleStartIndex;
	private ArrayList<String> dmxDevicesList;
	private ArrayList<String> dmxControllerList;
    private ArrayList<String> dmxNodeList;
    private ArrayList<Integer> netSwitchList;
    private ArrayList<Integer> subSwitchList;
    private ArrayList<Integer> subUniList;
    private EditText universe_et;
    private EditText subnet_et;
    private ArrayList<CheckBox> edit_scenes_chk_List;
    int netSwitch;
    int subSwitch;
    int subUni;
    int subnet;
    private Boolean waitingForHandler;
	private byte[] ArtNetDmxDataByteArray;
    private DatagramSocket listeningSocket;
	private Boolean updateNodeSpinner;
	private Handler listeningHandler;
	public  ProgressDialog dialog;
	
	private EditText[] ip_et;
	
	/**
	 * Builds a 300-byte zero-filled reply with fields at fixed offsets: header 0-6 with its 0 at
	 * 7, opcode 8-9, IP 10-13, port 14-15, short name 24-41, long name 42-105, node report
	 * 106-168, style byte 198, spare bytes up to 233. The start-index fields are updated on every
	 * call, but the packet is sent only when reply_address is true.
	 */
	private void send_artnet_poll_reply_packet(boolean reply_address){
		
		int arrayLength = 300;
		int byteArrayIndex = 0;
		byte[] buffer = new byte[arrayLength];
		String arduinoIPString;
		
		/* Fill with default values */
    	for(int x = 0; x < buffer.length; x++){
    		buffer[x] = 0x00;
    	}
        
        /* Art-Net Header */
        int i = 0;
        while(i < ArtNetHeader.length){
        	buffer[byteArrayIndex] = (byte) ArtNetHeader[i];
        	byteArrayIndex++;
        	i++;
        }
        
        /* Ends with a 0 along with op-Code (OpPollReply) */
        buffer[byteArrayIndex] = (byte) 0x00;
        byteArrayIndex++;
        // The opcode goes low byte first, so 0x2100 is written as 0x00 then 0x21.
        buffer[byteArrayIndex] = (byte)loByte(0x2100);
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)hiByte(0x2100);
        byteArrayIndex++;
        
        /* Reply IP Address */
        arduinoIPString = getNetworkIpAddr();
        // A non-numeric octet ends the method before anything is sent, but the IP start index has
        // already been stored.
        String[] ipAddressList = arduinoIPString.split("\\.");
        dmxDeviceIPAddressStartIndex = byteArrayIndex;
        try {
        	for(int ipAddressIndex = 0; ipAddressIndex < 4; ipAddressIndex++){
                buffer[byteArrayIndex] = (byte) Integer.parseInt(ipAddressList[ipAddressIndex]);
                byteArrayIndex++;
            }
        } catch (NumberFormatException nfe)  {  
        	System.out.println("Could not parse " + nfe);  
        	return;
        } 
        
        /* Reply Art-Net port (low byte goes first)*/
        buffer[byteArrayIndex] = (byte)loByte(dmx_port_to_use);
        byteArrayIndex++;       
        buffer[byteArrayIndex] = (byte)hiByte(dmx_port_to_use);
        byteArrayIndex++;
        
        /* NetSwitch */
        buffer[byteArrayIndex] = (byte)0x01;
        byteArrayIndex++;

        /* SubSwitch */
        buffer[byteArrayIndex] = (byte)0x01;
        byteArrayIndex++;
        
        /* Oem */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* Ubea Version */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* Status 1 */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* ESTA code */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* Short Name */
        dmxNameStartIndex = byteArrayIndex;
        // Seventeen characters of the 18-character name are copied, and the byte written after the
        // loop ends it: 18 bytes in all.
        for (i = 0; i < 17; i++){
           if (i < 18){
        	   buffer[byteArrayIndex] = (byte) "Art-Net Controller".charAt(i);
           }
           else {
        	   buffer[byteArrayIndex] = 0; 
           }
           byteArrayIndex++;
        }
	    
	    buffer[byteArrayIndex] = 0; 
        byteArrayIndex++;
	    
        /* Long Name */
	    for (i = 0; i < 63; i++) {
		    if (i < 28){
		        buffer[byteArrayIndex] = (byte) "OSI Wi-Fi Art-Net Controller".charAt(i);
		    }
		    else {
		    	buffer[byteArrayIndex] = 0; 
		    }
		    byteArrayIndex++;
	    }
	    buffer[byteArrayIndex] = 0;
	    byteArrayIndex++;
		    
	    /* Node Report */
		for(i = 0; i < 63; i++){
		     if(i < 14){
		    	 buffer[byteArrayIndex] = (byte) "up and running".charAt(i);
		     }
		     else {
		         buffer[byteArrayIndex] = 0; 
		     }
		     byteArrayIndex++;
		}

	    /* Number of Ports - High Byte */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Number of Ports - Low Byte */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Port Type */
	    buffer[byteArrayIndex] = (byte)0x04;
	    byteArrayIndex++;
	    for(int link = 0; link < 4; link++){
		    buffer[byteArrayIndex] = (byte)0x00;
		    byteArrayIndex++;
	    }
	    
	    /* Good Input */
	    for(int link = 0; link < 4; link++){
		    buffer[byteArrayIndex] = (byte)0x00;
		    byteArrayIndex++;
	    }
	    
	    /* Good Output */
	    for(int link = 0; link < 4; link++){
		    buffer[byteArrayIndex] = (byte)0x00;
		    byteArrayIndex++;
	    }
	    
	    /* Population - High Byte */
	    for(int link = 0; link < 4; link++){
	        buffer[byteArrayIndex] = (byte)0x00;
	        byteArrayIndex++;
	    }

	    /* Population - Low Byte */
	    for(int link = 0; link < 4; link++){
	        buffer[byteArrayIndex] = (byte)0x00;
	        byteArrayIndex++;
	    }
	    
	    /* Net Switch */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Sub Net Switch */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Video Status */
	    buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* The Art-Net style */
        for(int styleIndex=0; styleIndex < 3; styleIndex++){
        	buffer[byteArrayIndex] = 0x00;
        	byteArrayIndex++;
        }
        // Kept so the style byte at offset 198 can be found again in the buffer.
        dmxStyleStartIndex = byteArrayIndex;
        buffer[byteArrayIndex] = 0x01;
        byteArrayIndex++;
        
        /* MAC Address */
        for(int styleIndex=0; styleIndex < 6; styleIndex++){
        	buffer[byteArrayIndex] = 0x00;
        	byteArrayIndex++;
        }
        
        /* Index of Root Device */
        buffer[byteArrayIndex] = 0x00;
        byteArrayIndex++;
        
        /* Additional Style Information */
        buffer[byteArrayIndex] = 0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = 0x00;
        byteArrayIndex++;
        
        /* Spare data */
        for(int filler = 0; filler < 26; filler++){
            buffer[byteArrayIndex] = (byte) 0x00;
            byteArrayIndex++;
	    }
	    // Everything after byte 233 stays zero, and the whole 300-byte array is sent.
	    if(reply_address){
	    	broadCastSocketThread(buffer, "OpPollReply");
	    }
	}	    
	
	/**
	 * Nothing is sent when the network values fail the check. The GUI is refreshed and an alert is
	 * shown instead.
	 */
	private void send_UDP_packet(boolean dataFromArtNetRDM){
		
		if(!checkNetworkValues()){
			updateGui();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Network setting error");
			builder.setMessage("Check your network settings")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		else{
			// This must run first, because the send below reads the array that this call fills.
			construct_artnet_packet(dataFromArtNetRDM);
	        sendSocketThread(ArtNetDmxDataByteArray);
		}
    }
	
    /**
     * Each call opens its own socket on a new thread. The checkbox, address and port are read when
     * the thread runs, not when this method is called.
     */
    private void sendSocketThread(final byte [] myByteArray){
    	 
    	 Thread sendSocketThread = new Thread(new Runnable(){
    		  public void run(){
    	    	InetAddress destinationAddress = null;
    	    	DatagramPacket statusPacket;
    	    	DatagramSocket dSock = null;
    	    	try {
    				dSock = new DatagramSocket();
    			} catch (SocketException e) {
    				e.printStackTrace();
    			}
    	    	try {
    	    		if (broadcast_cb.isChecked()){
    	    			destinationAddress = InetAddress.getByName("255.255.255.255");
    	    		}
    	    		else {
    	    			destinationAddress = InetAddress.getByName(dmx_ip_address);
    	    		}
    			} catch (UnknownHostException e) {
    				e.printStackTrace();
    			}
    	    	final int destinationPort = dmx_port_to_use;
    	    	
    	    	statusPacket = new DatagramPacket(myByteArray, myByteArray.length, destinationAddress, destinationPort);
    		    try {
    		        dSock.send(statusPacket);
    		    } catch (IOException ioe) {
    		        // Print the error and continue
    		    	ioe.printStackTrace();
    		    }
    		  }
    	    });
    		sendSocketThread.start();  
    }
    
    /**
     * This works like sendSocketThread, but the choice comes from the broadcast field, not the
     * checkbox. The fallback target is the broadcast address of the network IP, not the node's
     * address.
     */
    private void broadCastSocketThread(final byte [] myByteArray, final String type){
   	 
   	 Thread sendSocketThread = new Thread(new Runnable(){
   		  public void run(){
   	    	InetAddress destinationAddress = null;
   	    	DatagramPacket statusPacket;
   	    	DatagramSocket dSock = null;
   	    	try {
   				dSock = new DatagramSocket();
   			} catch (SocketException e) {
   				e.printStackTrace();
   			}
   	    	try {
   	    		if(broadcast){
   	    			destinationAddress = InetAddress.getByName("255.255.255.255");
   	    		}
   	    		else{
   	    			destinationAddress = InetAddress.getByName(getBroadCastIpAddress(getNetworkIpAddr()));
   	    		}
   			} catch (UnknownHostException e) {
   				e.printStackTrace();
   			}
   	    	final int destinationPort = dmx_port_to_use;
   	    	
   	    	statusPacket = new DatagramPacket(myByteArray, myByteArray.length, destinationAddress, destinationPort);
   		    try {
   		        dSock.send(statusPacket);
   		        // This is logged only after send returns without an exception.
   		        Log.d("broadcasting: ", type);
   		    } catch (IOException ioe) {
   		        // Print the error and continue
   		    	ioe.printStackTrace();
   		    }
   		  }
   	    });
   		sendSocketThread.start();  
   }
    
    /**
     * Runs forever on its own thread and reuses one 300-byte buffer, so longer datagrams are cut
     * to 300 bytes. If the socket is still null when the thread starts, it returns and nothing is
     * ever received.
     */
    private void readSocketThread(){
    	 
      	 Thread readSocketThread = new Thread(new Runnable(){
      		  public void run(){
      			if(listeningSocket == null){
      				Log.d("receiving : ", "null socket");
      				return;
      			}
      	    	int bufferLength = 300;
      	    	byte[] buf = new byte[bufferLength];
      			int len = buf.length;
      			DatagramPacket dp = null;	 
      			while(true){
      	    		try {
      	    			dp = new DatagramPacket(buf, len);
      	    			listeningSocket.receive(dp);
      	    			buf = dp.getData();
      	    			Log.d("receiving : ", dp.getAddress().toString().substring(1) + " : " + new String(dp.getData()));
      	    			// At least seven bytes are needed before the seven header characters can
      	    			// be compared.
      	    			if(dp.getLength() > ArtNetHeader.length - 1){
	      	    			boolean isArtNet = true;
	      	    	        int i = 0;
	      	    	        while(i < ArtNetHeader.length && isArtNet == true){
	      	    	        	if(buf[i] != ArtNetHeader[i]){
	      	    	        		isArtNet = false;
	      	    	        	}
	      	    	        	i++;
	      	    	        }	
      	    	        
      	    	        	if(isArtNet){
      	    	        		// The flag is set before the message is posted, and the loop below
      	    	        		// spins until it is set false again. Meanwhile no further packet
      	    	        		// is received, so the buffer is not overwritten.
      	    	        		waitingForHandler = true;
      	    	        		Message message = new Message();
      	    	        		Bundle bundle = new Bundle();
      	    	        		// The whole buffer is passed, not just dp.getLength() bytes. Bytes
      	    	        		// past the packet's end hold whatever earlier, longer packets left
      	    	        		// there.
      	    	        		bundle.putByteArray("Art-Net", dp.getData());
      	    	        		bundle.putInt("where", 0);
      	    	        		message.setData(bundle);
      	    	        		listeningHandler.sendMessage(message);
       	    	 		    	
    	    	    		    // Wait until the handler has processed the packet
    	    	    		    while(waitingForHandler){
    	    	    		    	Thread.sleep(10);
    	    	    		    }
    	    	    		    
      	      	        	}	
      					}	
      	    		} catch (IOException e) {
      	    			e.printStackTrace();
      	    		} catch (Throwable e){
      					e.printStackTrace();
      				}       		
      			}
      		  }
      	     });
        		readSocketThread.start();  
    
    
    }
    
    private void startListeningSocketThread(){
    	readSocketThread();
    }
    
    /**
     * Type 0 polls for nodes and type 1 for RDM devices. Any other type only clears the controller
     * list and sends nothing. Nothing happens at all if CheckIpAddr(false) fails.
     */
    private void onPoll(short type) {
    	if(CheckIpAddr(false)){
    		
    		if(type == 0x0 ){
    			// Cleared first so entries from an earlier poll don't remain. These four lists are
    			// read by the same index, so they must stay aligned.
    			dmxNodeList.clear();
    			netSwitchList.clear();
    			subSwitchList.clear();
    			subUniList.clear();
    			send_artnet_node_poll_packet();
    			updateIPAddressFromPolling();
    		}
    		else if(type == 0x1){
    			dmxDevicesList.clear();
    			send_artnet_rdm_poll_packet();
    		}
    		else{
    			dmxControllerList.clear();
    		}
    	}
    }
    
    /**
     * The progress dialog is shown on the calling thread before the wait starts. Replies have 3100
     * ms to arrive, then the dialog closes and a message with "where" = 1 is posted.
     */
    private void updateIPAddressFromPolling(){
    	onPreExecute();
    	Thread updateIPAddressThread = new Thread(new Runnable(){
     		  public void run(){
     			try {
					Thread.sleep(3100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
     			onPostExecute(true);
         		
         		Message message = new Message();
         		Bundle bundle = new Bundle();
         		bundle.putInt("where", 1);
         		Integer length = (Integer)dmxNodeList.size();
		    	message.setData(bundle);
		    	listeningHandler.sendMessage(message);		    
     		  }
     	    });
    		updateIPAddressThread.start();  
    }
    
	protected void onPreExecute() {
		 dialog = new ProgressDialog(context);
		 dialog.setMessage("wait for a moment..."); 
		 dialog.show();
	}

	/**
	 * onPreExecute must have run first, since the dialog is created there.
	 */
	protected void onPostExecute(Boolean myBoolean) {
	
		    if (dialog.isShowing()) {  
		        dialog.dismiss();  
		        myBoolean.booleanValue();
		    }
    }
	
    /**
     * The dialogs don't block, so the return value is read before any OK button is pressed: false
     * for zero or one node, true for several.
     */
    private boolean askUpdateIPAddressFromPolling(){
   	 
		updateNodeSpinner = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("DMX node discovery");
		Log.d("dmxNodeList 1 : ", dmxNodeList.size()+"");
		if(dmxNodeList.size() < 1){
			builder.setMessage("No DMX nodes were found.")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		else if(dmxNodeList.size() == 1){
			String nodeString = "";
			int i = 0;
			int universe_out, subnet_out;
			String [] int_array;
			
			// Each node entry is newline-separated: 0 long name, 1 short name, 3 IP address, 4
			// MAC.
			nodeString = nodeString + "" + "\n";
			String line1 = dmxNodeList.get(i);
			// The low nibble is the universe and the high nibble the subnet; 0x23 gives subnet 2,
			// universe 3.
			universe_out = (int)loNibble(subUniList.get(i));
			subnet_out = (int)hiNibble(subUniList.get(i));
			int_array = line1.split("\n");
			String strLongName = int_array[0].trim();
			String strShortName = int_array[1].trim();
			String strMACAddr = int_array[4].trim();
			if(int_array[0].equals("") && int_array[1].equals("")){
				int_array[0] = "unknown";
				int_array[1] = "unknown";
			}
	
			// The short name is shown when present, otherwise the long name.
			if(!int_array[1].equals("")){
				nodeString = nodeString + int_array[1].trim();
			}
			else{
				nodeString = nodeString + int_array[0].trim();
			}
			nodeString = nodeString + " at " + int_array[3];
			nodeString = nodeString + "\n" + strMACAddr + "; Subnet " + subnet_out + "; Universe " + universe_out + "";		
			boolean inRange = false;
			String [] int_array1 = int_array[3].split("\\.");
			String [] int_array2 = network_ip_address.split("\\.");
			for(int x = 0; x < 3 ; x++){
				if(int_array1[x].equals(int_array2[x])){
					inRange = true;
				}
				else{
					inRange = false;
					break;
				}
			}
			String messageText = "1 DMX node was found:" + nodeString;
			if(inRange == false){
				messageText = messageText + "\n\nSince the IP address of the DMX node is\noutside the IP range of the\nnetwork this will only\nwork in \"Broadcast\" mode.";
			}
			
			builder.setMessage(messageText)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					String string = dmxNodeList.get(0);
					String [] IPString = string.split("\n");
					String IPAddr = IPString[3];
					String [] int_array = IPAddr.split("\\.");
	        		Integer[] ipAddrBytes = new Integer[int_array.length];
	        		boolean validIPAddress = false;
	        		
	        		if(int_array.length != 4){
	        			validIPAddress = false;
	        		}
	        		else{
	        			validIPAddress = true;
			    		for(int dataByte = 0; dataByte < 4; dataByte++){
			    			if(dataByte < int_array.length){
			    				try {
			    					ipAddrBytes[dataByte] = Integer.parseInt(int_array[dataByte]);
			    					if(ipAddrBytes[dataByte] >= 0 && ipAddrBytes[dataByte] <= 255){
			    						continue;
			    					}
			    				}catch (NumberFormatException nfe)  {  
			    					System.out.println("Could not parse " + nfe);  
			    				}
			    			}
		    				validIPAddress = false;
			    		}
	        		}

	        		if(validIPAddress){
	        			for(int i = 0; i < 4; i++){
			    			ip_et[i].setText(int_array[i]);
			    		}
	        			updateNodeSpinner = true;
		    			fillNodeListSpinner();
	        		}
	        		// These are applied whether or not the IP address was valid.
	        		netSwitch = netSwitchList.get(0);
	    			subSwitch = subSwitchList.get(0);
	    			subUni = subUniList.get(0);
	    			DMX_Universe = loNibble(subUni);
	    			Integer universe_obj = (Integer) DMX_Universe;
	    			universe_et.setText(universe_obj.toString());
	    			subnet = hiNibble(subUni);
	    			Integer netswitch_obj = (Integer) subnet;
	    			subnet_et.setText(netswitch_obj.toString());
	    			
	    			updateIPAddresses();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		else{

			String messageText = dmxNodeList.size() + " DMX nodes were found.";
			messageText = messageText + "\n\nThey will be put in the selector where you can make your choice.";
			updateNodeSpinner = true;
			builder.setMessage(messageText)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					fillNodeListSpinner();
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		
		// Runs only when there are at least two nodes to compare.
		if(dmxNodeList.size() > 1){
			checkForDuplicateIPs();
		}
		
		return(updateNodeSpinner);
    }
    
    
    /**
     * Compares each pair once. A duplicate needs both the same IP address and the same subUni
     * value, so nodes that share an IP on different universes are not reported.
     */
    private void checkForDuplicateIPs(){
    	
    	boolean IPFound = false;
    	int node1 = 0;
    	int node2;
    	String [] int_array;
    	String [] int_array2;
    	int universe1, subnet1, universe2, subnet2;
    	
		while(node1 < dmxNodeList.size()){
			int_array = dmxNodeList.get(node1).split("\n");
			universe1 = (int)subUniList.get(node1);
			// Both nibbles are compared, so which one is called subnet here does not change the
			// result.
			subnet1 = loNibble(universe1);
			universe1 = hiNibble(universe1);
			node1++;
			node2 = node1;
			while(node2 < dmxNodeList.size()){
				int_array2 = dmxNodeList.get(node2).split("\n");
				universe2 = (int)subUniList.get(node2);
				subnet2 = loNibble(universe2);
				universe2 = hiNibble(universe2);
				if(int_array[3].equals(int_array2[3])){
					if(subnet1 == subnet2 && universe1 == universe2){
						IPFound = true;
						break;
					}
				}
				node2++;
			}
			// Stops at the first duplicate, so one alert is shown however many there are.
			if(IPFound){
				break;
			}
		}

    	if(IPFound){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Duplicate IP addresses");
			builder.setMessage("There are DMX nodes with the same IP address.\nThis could lead to unexpected results")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					fillNodeListSpinner();
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
    	}
	}
    
    /**
     * The list must hold at least 100 scene checkboxes.
     */
    private void uncheckAllEditScenes(){

		for(int i = 0; i < 100; i++){
			edit_scenes_chk_List.get(i).setChecked(false);
		}	
    }
    
}
