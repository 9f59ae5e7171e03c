/*
 * Builds the byte sequences sent to a printer to change its Ethernet and Wi‑Fi settings and to
 * wrap payloads for UDP. Each setting becomes a record from setKey: a flag byte, a two-byte key
 * from ByteUtil.intTo2BytesL, a length byte and the value. getEthCMD and getWifiCMD chain these
 * records, then append saveParam() and the "reset_printer" action. If any step throws, they return
 * null rather than a partial command. udpProtocol frames a payload with the static sequence
 * counter and a trailing check byte, so each call changes shared state.
 */
package com.allavio.udplibrary.constant;

import android.text.TextUtils;

import com.allavio.udplibrary.data.WifiModel;
import com.allavio.udplibrary.util.ByteUtil;

public class Command {

    public static byte[] head = new byte[]{};

    public static byte[] getVersionTest(){
        return new byte[]{29, 101};
    }

    /**
     * Increments sequence before use, so the first packet carries 1. The (byte) cast wraps it, so
     * 128 is sent as -128. For function "get" the body is "cfg", then the 5 bytes "\"get\"", the
     * sequence byte and data. The check byte is the low 8 bits of accumulateAndShift over that
     * whole body. Calls with the same arguments give different frames because of the shared
     * counter.
     */
    public static byte[] udpProtocol(String function, byte[] data){
        sequence++;
        byte[] fun=("\""+ function +"\"").getBytes();
        byte[] seq={(byte)sequence};
        byte[] body=ByteUtil.mergeBytes("cfg".getBytes(),fun,seq,data);
        int verification=ByteUtil.accumulateAndShift(body);
        return ByteUtil.mergeBytes(body,new byte[]{(byte)verification});
    }

    /**
     * The action name is encoded with String.getBytes, which uses the platform default charset,
     * and is merged after head.
     */
    public static byte[] getDoCommand(String action){
        byte[] name=action.getBytes();
        return ByteUtil.mergeBytes(head,new byte[]{},name,new byte[]{});
    }

    public static byte[] saveParam(){
        return new byte[]{};
    }

    /**
     * The mode record under key 100 is always emitted (1 for DHCP, 0 for static). Keys 101–103 are
     * appended only for non-empty strings. A null string throws on isEmpty and, like a malformed
     * address in ipToBytes, makes the method return null.
     */
    public static byte[] getEthCMD(boolean DHCP, String IP,String netmask, String gateway){
        byte[] command = new byte[0];
        try {
            byte[] etting=ByteUtil.intTo2BytesL(100);
            byte[] setmode=DHCP?new byte[]{1}:new byte[]{0};
            byte[] SETMODE=setKey(etting,1,setmode);
            command=ByteUtil.mergeBytes(SETMODE);
            if (!IP.isEmpty()){
                etting=ByteUtil.intTo2BytesL(101);
                byte[] ip=ByteUtil.ipToBytes(IP);
                byte[] SETIP=setKey(etting,1,ip);
                command=ByteUtil.mergeBytes(command,SETIP);
            }
            if (!netmask.isEmpty()){
                etting=ByteUtil.intTo2BytesL(102);
                byte[] mask=ByteUtil.ipToBytes(netmask);
                byte[] SETMASK=setKey(etting,1,mask);
                command=ByteUtil.mergeBytes(command,SETMASK);
            }
            if (!gateway.isEmpty()){
                etting=ByteUtil.intTo2BytesL(103);
                byte[] gate=ByteUtil.ipToBytes(gateway);
                byte[] SETGATE=setKey(etting,1,gate);
                command=ByteUtil.mergeBytes(command,SETGATE);
            }
            command=ByteUtil.mergeBytes(command,saveParam());
            command=ByteUtil.mergeBytes(command,getDoCommand("reset_printer"));
        }catch (Exception e){
            return null;
        }
        return command;
    }

    /**
     * An empty model selects mode 1 (key 120) and the AP branch; any other model selects mode 2
     * and the station branch. A null model or null getter result throws and yields null.
     */
    public static byte[] getWifiCMD(WifiModel wifiModel){
        byte[] command = new byte[0];
        try {
            byte[] setting=ByteUtil.intTo2BytesL(120);
            byte[] modes=wifiModel.getModel().equals("")?new byte[]{1}:new byte[]{2};
            byte[] mode=setKey(setting,1,modes);
            command=ByteUtil.mergeBytes(mode);
            if(wifiModel.getModel().equals("")){
                //Printer station mode
                setting=ByteUtil.intTo2BytesL(122);
                // Names and passwords go through strToByte with 32, so the sent length byte
                // reflects whatever that call produces rather than the raw string length.
                byte[] apNames=ByteUtil.strToByte(wifiModel.getApName(),32);
                byte[] apName= setKey(setting,1,apNames);
                command=ByteUtil.mergeBytes(command,apName);//Printer station name
                setting=ByteUtil.intTo2BytesL(128);
                byte[] ips=ByteUtil.ipToBytes(wifiModel.getApIP());
                byte[] ip=setKey(setting,1,ips);
                command=ByteUtil.mergeBytes(command,ip);//Printer station IP address
                // Only an exact match with EncryptionMode[0] counts as open. Open sends 0 under
                // key 121, and every other mode is sent as 3.
                boolean weather=wifiModel.getApEncryptionMode().equals(PrinterKey.EncryptionMode[0]);

                setting=ByteUtil.intTo2BytesL(121);
                byte[] apEncrypts=weather?new byte[]{0}:new byte[]{3};
                byte[] apEncrypt=setKey(setting,1,apEncrypts);
                command=ByteUtil.mergeBytes(command,apEncrypt);

                // A password record is added only for an encrypted AP with a non-empty password,
                // so an empty password leaves the printer's stored one untouched.
                if (!weather) {
                    if (!wifiModel.getApPassword().isEmpty()) {
                        //Station password
                        setting=ByteUtil.intTo2BytesL(123);
                        byte[] paswd=ByteUtil.strToByte(wifiModel.getApPassword(),32);
                        byte[] password=setKey(setting,1,paswd);
                        command=ByteUtil.mergeBytes(command,password);
                    }
                }
            }else {
                //station mode
                if (!wifiModel.getStaName().isEmpty()) {
                    setting=ByteUtil.intTo2BytesL(124);
                    byte[] nam=ByteUtil.strToByte(wifiModel.getStaName(),32);
                    byte[] name=setKey(setting,1,nam);
                    command=ByteUtil.mergeBytes(command,name);//station name
                }

                // The DHCP flag record is always sent in station mode. The static address records
                // follow only when DHCP is off.
                boolean isDhcp = wifiModel.isDhcp();//whether DHCP
                setting=ByteUtil.intTo2BytesL(130);
                byte[] dhcps=isDhcp?new byte[]{1}:new byte[]{0};
                byte[] dhcp=setKey(setting,1,dhcps);
                command=ByteUtil.mergeBytes(command,dhcp);
                if (!isDhcp) {
                    //non-DHCP will set IP information
                    setting=ByteUtil.intTo2BytesL(129);
                    byte[] ips=ByteUtil.ipToBytes(wifiModel.getStaIP());
                    byte[] ip=setKey(setting,1,ips);
                    command=ByteUtil.mergeBytes(command,ip);//server address

                    setting=ByteUtil.intTo2BytesL(133);
                    byte[] arps=ByteUtil.ipToBytes(wifiModel.getStaGateway());
                    byte[] arp=setKey(setting,1,arps);
                    command=ByteUtil.mergeBytes(command,arp);//gateway address

                    setting=ByteUtil.intTo2BytesL(134);
                    byte[] nets=ByteUtil.ipToBytes(wifiModel.getStaNetmask());
                    byte[] net=setKey(setting,1,nets);
                    command=ByteUtil.mergeBytes(command,net);//subnet mask
                }
                String staEncryptionMode=wifiModel.getStaEncryptionMode();
                if (!TextUtils.isEmpty(staEncryptionMode)) {
                    // The index into PrinterKey.EncryptionMode is sent as a single byte under the
                    // same key 121 used in AP mode. Index 0 means no password record is sent.
                    int position= ByteUtil.getStaEncryptionIndex(staEncryptionMode,PrinterKey.EncryptionMode);

                    setting=ByteUtil.intTo2BytesL(121);
                    byte[] securitys=new byte[]{(byte)position};
                    byte[] security=setKey(setting,1,securitys);
                    command=ByteUtil.mergeBytes(command,security);//encryption mode, Refer to PrinterKey.EncryptionMode
                    if (position!=0) {
                        setting=ByteUtil.intTo2BytesL(125);
                        byte[] paswd=ByteUtil.strToByte(wifiModel.getStaPassword(),32);
                        byte[] password=setKey(setting,1,paswd);
                        command=ByteUtil.mergeBytes(command,password);//server password
                    }
                }
            }
            command=ByteUtil.mergeBytes(command,saveParam());
            command=ByteUtil.mergeBytes(command,getDoCommand("reset_printer"));
        }catch (Exception e){
            return null;
        }
        return command;
    }

    /**
     * Same record as the first one in getEthCMD. For true it yields flag 1, the key bytes for 100,
     * length 1 and value 1.
     */
    public static byte[] ethDHCP(boolean isDHCP){
        byte[] setting=ByteUtil.intTo2BytesL(100);
        byte[] modes=isDHCP?new byte[]{1}:new byte[]{0};
        return setKey(setting,1,modes);
    }

    /**
     * Single-setting builders return null when the address cannot be converted, so callers must
     * check before merging.
     */
    public static byte[] ethIp(String  ip){
        try {
            byte[] setting=ByteUtil.intTo2BytesL(101);
            byte[] ips=ByteUtil.ipToBytes(ip);
            return setKey(setting,1,ips);
        }catch (Exception e){
            return null;
        }
    }

    public static byte[] ethSubnetMask(String  subnetMask){
        try {
            byte[] setting=ByteUtil.intTo2BytesL(102);
            byte[] mask=ByteUtil.ipToBytes(subnetMask);
            return setKey(setting,1,mask);
        }catch (Exception e){
            return null;
        }
    }

    public static byte[] ethGateway(String  gateway){
        try {
            byte[] setting=ByteUtil.intTo2BytesL(103);
            byte[] gates=ByteUtil.ipToBytes(gateway);
            return setKey(setting,1,gates);
        }catch (Exception e){
            return null;
        }
    }

    public static byte[] setWifiInfo(){
        return new byte[]{};
    }

    public static byte[] getWifiInfo(){
        return new byte[]{};
    }

    /**
     * The length byte is value.length cast to byte. Values longer than 127 bytes appear negative,
     * and lengths above 255 lose their high bits.
     */
    public static byte[] setKey(byte[] key, int flag, byte[] value){
        byte[] flgaBytes={(byte)flag};
        byte[] sizeBytes={(byte)value.length};
        return ByteUtil.mergeBytes(new byte[]{},flgaBytes,key,sizeBytes,value);
    }

    /**
     * Same layout as setKey but stops after the size byte. The size is the expected length of the
     * value being requested.
     */
    public static byte[] getKey(byte[] key, int flag, int size){
        byte[] flgaBytes={(byte)flag};
        byte[] sizeBytes={(byte)size};
        return ByteUtil.mergeBytes(new byte[]{},flgaBytes,key,sizeBytes);
    }

    public static byte[] getUpgradeModeCommand(){
        return new byte[]{};
    }

    public static byte[] getDownloadCommand(){
        return new byte[]{18,70};
    }

    public static byte[] getPrinterVisionCommand(){
        return new byte[]{};
    }

    public static byte[] getParameterCommand(String command){
        byte[] k=command.getBytes();
        return ByteUtil.mergeBytes(ByteUtil.mergeBytes(new byte[]{},k),new byte[]{});
    }

    /**
     * Shared by every udpProtocol call for the life of the process, and only ever incremented.
     */
    public static int sequence=0;
}
