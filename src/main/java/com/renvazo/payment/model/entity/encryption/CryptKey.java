package com.renvazo.payment.model.entity.encryption;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.CreationTimestamp;

/**
 * This encapsulates a crypt key that can be used for symmetric or asymmetric
 * key encryption.
 * 
 */
@Entity(name = "crypt_key")
@Table(name = "crypt_key")
public class CryptKey implements Serializable {

    private static final long serialVersionUID = -6682031871381702497L;

    /**
     * The auto-generated ID (primary key) for this entry.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The collection of keys that this key belongs to.
     */
    @Column(name = "collection_id", nullable = false)
    private long collectionId;

    /**
     * The key identifier.
     */
    @Column(name = "key_id", nullable = false)
    private String keyId;

    /**
     * The public key. This may not exist for a symmetric key.
     */
    @Column(name = "public_key", length = 4096)
    private String publicKey;

    /**
     * The private (or secret for symmetric keys) key.
     */
    @Column(name = "private_key", length = 4096)
    private String privateKey;

    /**
     * The system date/time when the key expires.
     */
    @Column(name = "expires")
    private Timestamp expires;

    /**
     * The timestamp indicating when the key was created in 'crypt_key' table.
     */
    @CreationTimestamp
    @Column(name = "created_time")
    private Timestamp createdTime;

    /**
     * Creates a crypt key with the given values; the expiry is copied.
     */
    public CryptKey(final long collectionId, final String keyId, final String publicKey, final String privateKey,
            final Timestamp expires) {

        // The expiry must not be null here, since it is cloned below.
        this.collectionId = collectionId;
        this.keyId = keyId;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        // Cloned so later changes to the caller's Timestamp do not alter this key's expiry.
        this.expires = (Timestamp) expires.clone();
    }

    /**
     * The JPA constructor.
     */
    public CryptKey() {

    }

    /**
     * Get the ID of this crypt key.
     * 
     * @return the ID of this crypt key
     */
    public Long getId() {
        // Null until the row is inserted, because the database assigns the identity.
        return id;
    }

    /**
     * Get the key identifier.
     * 
     * @return the key identifier
     */
    public String getKeyId() {
        return keyId;
    }

    /**
     * Get the public key of this crypt key. This may return null for a symmetric
     * key.
     * 
     * @return the public key of this crypt key
     */
    public String getPublicKey() {
        // May be null, since the public key column allows nulls.
        return publicKey;
    }

    /**
     * Get the private (or secret for symmetric keys) key of this crypt key.
     * 
     * @return the private (or secret for symmetric keys) key of this crypt key
     */
    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * Get the expiry date of this crypt key.
     * 
     * @return the expiry date of this crypt key
     */
    public Timestamp getExpires() {
        return expires;
    }

    /**
     * Returns the timestamp indicating when the key was created in 'crypt_key'
     * table.
     * 
     * @return the created timestamp
     */
    public Timestamp getCreatedTime() {
        // Null until the entity is persisted, because Hibernate sets it on insert.
        return createdTime;
    }
}
