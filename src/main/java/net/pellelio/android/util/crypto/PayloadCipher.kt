package net.pellelio.android.util.crypto

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the JSON sent in the "datas" part and decrypts the server's answers: AES-CBC with a
 * random IV in front of the cipher text, as Base64 text.
 */
object PayloadCipher {
    private const val payloadKey = "PAYLOAD_KEY_PLACEHOLDER"
    /**
     * SHA-256 gives 32 bytes, so this is an AES-256 key.
     */
    private val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(payloadKey.toByteArray()), "AES")

    fun encrypt(plain: String): String {
        // A new IV for each message; decrypt takes it from the first 16 bytes.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    fun decrypt(encrypted: String): String {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
        // Text is UTF-8 both ways. Input shorter than 16 bytes cannot supply an IV and fails.
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }
}
