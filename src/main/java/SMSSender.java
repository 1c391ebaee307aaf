import cn.com.galvevio.xpay.CallBack;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

//short msg
public class SMSSender implements CallBack {
    private static SMSSender smsSender = null;
    XConnection game;

    byte sending = 0;

    byte smsType;
    byte sms_y;

     String sms;
     String address;

    public SMSSender(XConnection game) {
        this.game = game;
        // The constructor registers itself as the shared instance, so constructing directly
        // replaces whatever getInstance returns afterwards.
        smsSender = this;
    }

    public void sms_init(){

    }

    public static SMSSender getInstance(XConnection game) {
        if (smsSender == null) {
            smsSender = new SMSSender(game);
        }
        return smsSender;
    }

    /**
     * The payload is the sms field last set by callBack. Returns true only when the send completed
     * without an exception.
     */
    public boolean send(byte smsType, byte sms_y) {
        boolean successed = false;
        MessageConnection smsconn = null;
        try 
        {
            address = "1066800135";
            String smsUrl = "sms://" + address;

            System.out.println("上行号码：" + smsUrl);
            System.out.println("上行内容："+ sms);
            
            smsconn = (MessageConnection) Connector.open(smsUrl);
            TextMessage txtmessage = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmessage.setAddress(smsUrl);
            txtmessage.setPayloadText(sms);
            smsconn.send(txtmessage);
            smsconn.close();
            successed = true;
        } catch (Exception ex) {
            // On any failure the connection is closed quietly and false is returned.
            if (smsconn != null) {
                try {
                    smsconn.close();
                } catch (Exception ignore) {
                }
            }
        }
        return successed;
    }

    public void goSend(byte smsType, byte sms_y) {
        this.smsType = smsType;
        this.sms_y = sms_y;

        // Only records the request and sets sending to 4. Nothing is sent here.
        this.sending = 4;
    }

    /**
     * Receives the HTTP response body and overwrites sms even when body is null, which marks a
     * failed request.
     */
    public void callBack(String body) {
        // 请求成功获取到请求内容body
        sms = body;
        if(body != null && body.equals("")){
        }
    }

}
