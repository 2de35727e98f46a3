/*
 * Models an affiliator's attached document and keeps the document list held in AppSettings up to
 * date. upsertAffDocument either creates a document with a fresh UUID and adds it, or finds a
 * stored one and overwrites its data, local URI and name through AppSettings.updateDocument.
 * isExist and getListDocumentByType read the same stored list and filter it on the numeric
 * document type.
 */
package vn.com.cyretro.affiliate.data.model

import com.google.gson.annotations.SerializedName

import java.util.UUID

import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum

class AffiliatorDocument(
    documentType: Int?,
    documentDataBase64: String?,
    affiliatorDocumentID: UUID? = null,
    localUri: String?,
    documentName: String?
) :
    BaseItem() {
    /**
     * UUID CTV
     */
    @SerializedName("AffiliatorID")
    var affiliatorID: String? = null

    /**
     * Tên file đầy đủ
     */
    @SerializedName("ObjectKey")
    var objectKey: String? = null

    /**
     * Loại document
     */
    @SerializedName("DocumentType")
    var documentType: Int? = null

    /**
     * Dữ liệu File đính kèm (Base64 string)
     */
    @SerializedName("DocumentDataBase64")
    var documentDataBase64: String? = null

    /**
     * UUID document
     */
    @SerializedName("AffiliatorDocumentID")
    var affiliatorDocumentID: UUID? = null

    /**
     * Local uri
     */
    @SerializedName("LocalUri")
    var localUri: String? = null

    /**
     * Tên document
     */
    @SerializedName("DocumentName")
    var documentName: String? = null

    /**
     * Copies the constructor arguments into the serialized properties; affiliatorID and objectKey
     * stay null.
     */
    init {
        this.documentType = documentType
        this.documentDataBase64 = documentDataBase64
        this.affiliatorDocumentID = affiliatorDocumentID
        this.localUri = localUri
        this.documentName = documentName
    }

    companion object {
        /**
         * With a null ID, a CERTIFICATE always gets a new document, so several certificates can
         * coexist; any other type gets one only when none of that type is stored. In every other
         * case the target is found by ID, or else it is the first stored document of that type;
         * first() throws if nothing matches.
         */
        fun upsertAffDocument(
            affDocumentID: UUID?,
            documentType: AffiliatorDocumentEnum,
            documentData: String?,
            localUri: String?,
            documentName: String?
        ): AffiliatorDocument {
            var document: AffiliatorDocument
            if (affDocumentID == null) {
                if (documentType == AffiliatorDocumentEnum.CERTIFICATE || !isExist(documentType)) {
                    document = AffiliatorDocument(
                        documentType.value,
                        documentData,
                        UUID.randomUUID(),
                        localUri,
                        documentName
                    )
                    AppSettings.addDocument(document)
                    return document
                }
            }
            // For example, a second upload of a non-certificate type with a null ID reaches this
            // point and overwrites the first stored document of that type.
            if (affDocumentID != null) {
                document =
                    AppSettings.getDocuments().filter { item -> item.affiliatorDocumentID == affDocumentID }
                            .first()
            } else {
                document =
                    AppSettings.getDocuments().filter { item -> item.documentType == documentType.value }
                            .first()
            }
            // Only the data, URI and name change; the found document keeps its ID and type.
            document.documentDataBase64 = documentData
            document.localUri = localUri
            document.documentName = documentName
            AppSettings.updateDocument(document)
            return document
        }

        fun isExist(type: AffiliatorDocumentEnum): Boolean {
            // Returns false for a null or empty store; otherwise checks whether any stored
            // document has the type's value.
            if (AppSettings.getDocuments() == null || AppSettings.getDocuments().isEmpty()) {
                return false
            }
            return AppSettings.getDocuments().filter { item -> item.documentType == type.value }
                .isNotEmpty()
        }

        /**
         * Returns null rather than an empty list when the store is empty; otherwise it returns the
         * matches, which may be none.
         */
        fun getListDocumentByType(type: AffiliatorDocumentEnum): List<AffiliatorDocument>? {
            if (AppSettings.getDocuments() == null || AppSettings.getDocuments().isEmpty()) {
                return null
            }
            return AppSettings.getDocuments().filter { item -> item.documentType == type.value }
        }
    }
}
