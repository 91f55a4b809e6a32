/*
 * Pairs one ProviderMasterEntity with one CollectionProviderEntity so the two can be passed or
 * returned together as a single value. It holds no logic, validation or API documentation. Callers
 * fill it either through the two-argument constructor or through the no-argument constructor
 * followed by the setters.
 */
package com.renvazo.payment.model.dto.payment;

import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;

import java.io.Serializable;

public class CollectionProvAndProvMaster
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private ProviderMasterEntity providerMaster;
  private CollectionProviderEntity collectionProvider;
  
  public void setProviderMaster(ProviderMasterEntity providerMaster)
  {
    this.providerMaster = providerMaster;
  }
  
  public void setCollectionProvider(CollectionProviderEntity collectionProvider)
  {
    this.collectionProvider = collectionProvider;
  }
  
  public ProviderMasterEntity getProviderMaster()
  {
    return this.providerMaster;
  }
  
  public CollectionProviderEntity getCollectionProvider()
  {
    return this.collectionProvider;
  }
  
  public CollectionProvAndProvMaster() {}
  
  /**
   * Either argument may be null. Java serialization of this holder succeeds only if each non-null
   * entity is itself serializable.
   */
  public CollectionProvAndProvMaster(ProviderMasterEntity providerMaster, CollectionProviderEntity collectionProvider)
  {
    this.providerMaster = providerMaster;
    this.collectionProvider = collectionProvider;
  }
}
