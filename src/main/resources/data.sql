-- Collection attribute catalogue: the collection properties this service reads.
-- CollectionUtil keeps only properties named here and fills in default_value for a
-- non-nullable attribute that a collection request leaves out.
-- Runs on every start (spring.sql.init.mode=always) after Hibernate has created the table:
-- INSERT IGNORE with explicit ids skips rows that already exist.
-- Validator values: comma-separated fully qualified class names of ValidatorComponent beans,
-- without spaces (util/ValidatorsUtil.java, util/ReflectionUtils.java).
INSERT IGNORE INTO collection_attribute (id, name, type, description, default_value, rule, nullable) VALUES
(1, 'CreatePaymentValidator', 'STRING', 'Validators run when creating a payment: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.payment.CreatePaymentValidator', '', 0),
(2, 'PatchUpdatePaymentValidator', 'STRING', 'Validators run when patching a payment: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.payment.PatchUpdatePaymentValidator', '', 0),
(3, 'FindPaymentValidator', 'STRING', 'Validators run when getting a payment by id: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(4, 'FindAllPaymentValidator', 'STRING', 'Validators run when listing payments: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(5, 'FindPrimaryPaymentValidator', 'STRING', 'Validators run when getting the default (primary) payment: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(6, 'DeletePaymentValidator', 'STRING', 'Validators run when deleting a payment: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(7, 'DeletePaymentPropertyValidator', 'STRING', 'Validators run when deleting a payment property: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(8, 'CreatePaymentItemValidator', 'STRING', 'Validators run when creating a payment item: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.paymentitem.CreatePaymentItemValidator', '', 0),
(9, 'PatchUpdatePaymentItemValidator', 'STRING', 'Validators run when patching a payment item: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.paymentitem.PatchUpdatePaymentItemValidator', '', 0),
(10, 'FindPaymentItemValidator', 'STRING', 'Validators run when getting a payment item by id: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(11, 'FindAllPaymentItemValidator', 'STRING', 'Validators run when listing the payment items of a payment: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(12, 'DeletePaymentItemValidator', 'STRING', 'Validators run when deleting a payment item: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(13, 'DeletePaymentItemPropertyValidator', 'STRING', 'Validators run when deleting a payment item property: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(14, 'CreateTransactionValidator', 'STRING', 'Validators run when creating a transaction: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.transaction.CreateTransactionValidator', '', 0),
(15, 'PatchTransactionValidator', 'STRING', 'Validators run when patching a transaction: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.transaction.PatchTransactionValidator', '', 0),
(16, 'FindTransactionValidator', 'STRING', 'Validators run when getting a transaction by id: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(17, 'FindAllTransactionValidator', 'STRING', 'Validators run when listing the transactions of a payment item: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(18, 'DeleteTransactionValidator', 'STRING', 'Validators run when deleting a transaction: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(19, 'DeleteTransactionPropertyValidator', 'STRING', 'Validators run when deleting a transaction property: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(20, 'CreateBulkTransactionValidator', 'STRING', 'Validators run when creating bulk transactions: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(21, 'CreateCollectionProviderValidator', 'STRING', 'Validators run when creating a collection provider: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.collectionprovider.CreateCollectionProviderValidator', '', 0),
(22, 'PatchUpdateCollectionProviderValidator', 'STRING', 'Validators run when patching a collection provider: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.collectionprovider.PatchUpdateCollectionProviderValidator', '', 0),
(23, 'FindCollectionProviderValidator', 'STRING', 'Validators run when getting a collection provider by id: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(24, 'FindAllCollectionProviderValidator', 'STRING', 'Validators run when listing collection providers: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(25, 'DeleteCollectionProviderValidator', 'STRING', 'Validators run when deleting a collection provider: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(26, 'DeleteCollectionProviderPropertyValidator', 'STRING', 'Validators run when deleting a collection provider property: comma-separated fully qualified class names, no spaces.', 'com.renvazo.payment.validation.DefaultConstraintValidator', '', 0),
(27, 'RECONCILE_TRANSACTION', 'BOOLEAN', 'Whether the scheduled payment reconciliation job runs for this collection: true or false.', 'false', 'true,false', 0);
