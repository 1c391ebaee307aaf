import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Struct class for user data
 */
public class UDS {
    String userID = "";
    String userAgent = "";
    int userProductionID;
    byte userIAP=0;
    int spid;
    int cpid;

    /**
     * The write order must match deserialize exactly. userIAP goes last even though it is declared
     * before spid.
     */
    public void serialize(DataOutputStream dos) throws IOException {
        dos.writeUTF(userID);
        dos.writeUTF(userAgent);
        dos.writeInt(userProductionID);
        dos.writeInt(spid);
        dos.writeInt(cpid);
        dos.writeByte(userIAP);
    }

    /**
     * Reads in the order serialize writes. Any mismatch shifts every later field.
     */
    public void deserialize(DataInputStream dis) throws IOException {
        userID = dis.readUTF();
        userAgent = dis.readUTF();
        userProductionID = dis.readInt();
        spid = dis.readInt();
        cpid = dis.readInt();
        userIAP = dis.readByte();        
    }

    /**
     * Tab-separated, with userAgent last.
     */
    public String toString() {
        String separator = "\t";
        StringBuffer line = new StringBuffer();
        line.append(userID).append(separator).append(userProductionID).append(separator).append(spid).append(separator).append(cpid).append(separator).append(userIAP).append(separator).append(userAgent);
        return line.toString();
    }
}
