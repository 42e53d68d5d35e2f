package unnamed;

import com.jcraft.jsch.UserInfo;

/** Answers the SFTP session's password prompt with the configured password. */
public final class CredentialHolder implements UserInfo {
    public final String password;
    public final int kind;

    public CredentialHolder(String password, int kind) {
        this.password = password;
        this.kind = kind;
    }

    @Override
    public String getPassphrase() {
        return null;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public boolean promptPassword(String message) {
        return true;
    }

    @Override
    public boolean promptPassphrase(String message) {
        return false;
    }

    @Override
    public boolean promptYesNo(String message) {
        return false;
    }

    @Override
    public void showMessage(String message) {
    }
}
